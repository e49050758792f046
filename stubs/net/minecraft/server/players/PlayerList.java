// Stand-in for Minecraft 1.20.1: the players online on a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    /** broadcastSystemMessage: to every online player; overlay would show it above the hotbar */
    public void m_240416_(Component message, boolean overlay) {
        // Overlay is ignored here; every player keeps the message the same way.
        for (ServerPlayer player : players) {
            player.m_213846_(message);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
