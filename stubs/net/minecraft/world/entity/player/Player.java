// Stand-in for Minecraft 1.20.1: a player, who keeps the system messages it receives.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    private final List<Component> received = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, Component.literal(name), 20.0F, 0, 0);
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        received.add(message);
    }

    /** What the player has received and not yet read. */
    public List<Component> getReceivedMessages() {
        return received;
    }
}
