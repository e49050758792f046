// Stand-in for Minecraft 1.20.1: a level (world dimension), on the client or the server side.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {

    /** isClientSide */
    public final boolean f_46443_;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** The server running this level; none on the client. */
    public MinecraftServer getServer() {
        return null;
    }
}
