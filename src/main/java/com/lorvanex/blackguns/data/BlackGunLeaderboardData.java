/*
 * Keeps one leaderboard record per player UUID in a SavedData attached to the level returned by
 * m_129783_. recordIfBest refreshes a player's name on every call. It swaps in rank, kill count
 * and gun name only when the new rank is higher, or the rank is equal with more post-forge kills.
 * top sorts records by that same order. m_7176_ writes each record as a compound in an "entries"
 * list, and load rebuilds the map from that list.
 */
package com.lorvanex.blackguns.data;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent, server-wide leaderboard of players ranked by their single best black gun: rank first,
 * post-forge kills as the tie-breaker. A player's record is only ever replaced by a better one, so
 * they keep their best-ever recorded rank.
 */
public class BlackGunLeaderboardData extends SavedData {

    private static final String KEY = "blackguns_leaderboard";

    /**
     * Fields are mutable so recordIfBest can update a record in place rather than replacing the
     * map value.
     */
    public static final class Entry {
        public String playerName;
        public BlackGunRank rank;
        public int postForgeKills;
        public String gunName;

        Entry(String playerName, BlackGunRank rank, int postForgeKills, String gunName) {
            this.playerName = playerName;
            this.rank = rank;
            this.postForgeKills = postForgeKills;
            this.gunName = gunName;
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one record. HashMap iteration order is
     * arbitrary, which is why top sorts.
     */
    private final Map<UUID, Entry> entries = new HashMap<>();

    public static BlackGunLeaderboardData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                BlackGunLeaderboardData::load,
                BlackGunLeaderboardData::new,
                KEY);
    }

    public void recordIfBest(UUID playerId, String playerName, BlackGunRank rank, int postForgeKills, String gunName) {
        Entry existing = entries.get(playerId);
        if (existing == null) {
            entries.put(playerId, new Entry(playerName, rank, postForgeKills, gunName));
            this.m_77762_();
            return;
        }

        // Refreshed even when the record itself is kept, so a renamed player appears under the new
        // name.
        existing.playerName = playerName;

        // Only ever replace a player's record with a better one, never overwrite with a worse
        // (e.g. a freshly forged gun from scratch must not erase this player's Legendary kill count).
        boolean better = rank.getLevel() > existing.rank.getLevel()
                || (rank.getLevel() == existing.rank.getLevel() && postForgeKills > existing.postForgeKills);

        // Example: the existing record is Mastered (3) with 40 kills. An Awakened (2) gun with 90
        // kills is not better, but a Mastered gun with 41 kills is.
        if (better) {
            existing.rank = rank;
            existing.postForgeKills = postForgeKills;
            existing.gunName = gunName;
        }

        this.m_77762_();
    }

    /**
     * Sorts by rank level descending, then by post-forge kills descending; records tied on both
     * keep no fixed order. A count larger than the map returns every record, and a negative count
     * makes limit throw.
     */
    public List<Map.Entry<UUID, Entry>> top(int count) {
        return entries.entrySet().stream()
                .sorted(Comparator.<Map.Entry<UUID, Entry>>comparingInt(e -> e.getValue().rank.getLevel()).reversed()
                        .thenComparing(Comparator.<Map.Entry<UUID, Entry>>comparingInt(e -> e.getValue().postForgeKills).reversed()))
                .limit(count)
                .collect(Collectors.toList());
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Entry> e : entries.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_("uuid", e.getKey());
            entryTag.m_128359_("name", e.getValue().playerName);
            entryTag.m_128405_("rank", e.getValue().rank.getLevel());
            entryTag.m_128405_("kills", e.getValue().postForgeKills);
            entryTag.m_128359_("gun", e.getValue().gunName);
            list.add(entryTag);
        }
        tag.m_128365_("entries", list);
        return tag;
    }

    public static BlackGunLeaderboardData load(CompoundTag tag) {
        BlackGunLeaderboardData data = new BlackGunLeaderboardData();
        ListTag list = tag.m_128437_("entries", 10);
        for (Tag t : list) {
            CompoundTag entryTag = (CompoundTag) t;
            UUID id = entryTag.m_128342_("uuid");
            // A stored rank level that matches no constant loads as NONE. A record with no "gun"
            // key falls back to the player's name for gunName.
            Entry entry = new Entry(
                    entryTag.m_128461_("name"),
                    BlackGunRank.fromLevel(entryTag.m_128451_("rank")),
                    entryTag.m_128451_("kills"),
                    entryTag.m_128441_("gun") ? entryTag.m_128461_("gun") : entryTag.m_128461_("name"));
            data.entries.put(id, entry);
        }
        return data;
    }
}
