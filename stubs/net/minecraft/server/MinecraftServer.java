// Stand-in for Minecraft 1.20.1: a server with one level, the overworld, saved under the world folder.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {

    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDir) {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")));
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }
}
