/*
 * Lists a gun's tiers, each with a numeric level for storage and ordering, a translation key and a
 * chat color. fromLevel maps stored integers back to constants and returns NONE for any level not
 * listed.
 */
package com.lorvanex.blackguns.data;

import net.minecraft.ChatFormatting;

/**
 * A gun's progression tier. {@link #NONE} means it hasn't been forged yet; everything from
 * {@link #FORGED} up is an increasingly stronger "black" state.
 */
public enum BlackGunRank {
    NONE(0, "blackguns.rank.none", ChatFormatting.GRAY),
    FORGED(1, "blackguns.rank.forged", ChatFormatting.DARK_GRAY),
    AWAKENED(2, "blackguns.rank.awakened", ChatFormatting.DARK_RED),
    MASTERED(3, "blackguns.rank.mastered", ChatFormatting.DARK_PURPLE),
    LEGENDARY(4, "blackguns.rank.legendary", ChatFormatting.GOLD);

    /**
     * Levels run 0 to 4 in declaration order. BlackGunData and the leaderboard compare these
     * numbers to decide promotions and rankings.
     */
    private final int level;
    private final String translationKey;
    private final ChatFormatting color;

    BlackGunRank(int level, String translationKey, ChatFormatting color) {
        this.level = level;
        this.translationKey = translationKey;
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /**
     * Only NONE fails this check, so FORGED through LEGENDARY all count as black.
     */
    public boolean isBlack() {
        return this != NONE;
    }

    public static BlackGunRank fromLevel(int level) {
        for (BlackGunRank rank : values()) {
            if (rank.level == level) {
                return rank;
            }
        }
        return NONE;
    }
}
