// Stand-in for Minecraft 1.20.1: an entity in a level, with a position on the ground plane and a motion.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {

    /** tickCount */
    public int f_19797_;
    public double motionX;
    public double motionZ;

    private final Level level;
    private final UUID uuid;
    private final Component name;
    /**
     * Fixed once built; nothing here moves the entity by its motion, unlike Minecraft's ticking.
     */
    private final double x;
    private final double z;

    protected Entity(Level level, UUID uuid, Component name, double x, double z) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.x = x;
        this.z = z;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getServer: null outside a server level */
    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** getName */
    public Component m_7755_() {
        return name;
    }
}
