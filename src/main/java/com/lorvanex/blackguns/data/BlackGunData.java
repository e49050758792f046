package com.lorvanex.blackguns.data;

import com.lorvanex.blackguns.config.BlackGunsConfig;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * All of a single gun's persistent black-gun state, stored as one compound tag under a single NBT
 * key so it doesn't collide with other data kept on the same stack.
 *
 * The data lives on the ItemStack itself, so progress and rank travel with the item wherever it goes.
 * {@code InstanceId} is this mod's own per-stack identity, assigned lazily and persisted on the stack.
 */
public final class BlackGunData {

    private static final String TAG_ROOT = "BlackGunData";

    private static final String TAG_RANK = "Rank";
    private static final String TAG_WIELD_TIME = "WieldTime";
    private static final String TAG_HAKI_IMBUE_TIME = "HakiImbueTime";
    private static final String TAG_STRONG_KILLS = "StrongKills";
    private static final String TAG_POST_FORGE_KILLS = "PostForgeKills";
    private static final String TAG_TOTAL_KILLS = "TotalKills";
    private static final String TAG_INSTANCE_ID = "InstanceId";

    private BlackGunData() {}

    /**
     * When nothing is stored yet this returns a detached empty tag, so every mutator must call
     * saveTag or its changes are lost.
     */
    private static CompoundTag getTag(ItemStack stack) {
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128441_(TAG_ROOT)) {
            return new CompoundTag();
        }
        return root.m_128469_(TAG_ROOT);
    }

    private static void saveTag(ItemStack stack, CompoundTag tag) {
        // Creates the stack's root tag if absent and replaces the whole subtree each time.
        stack.m_41784_().m_128365_(TAG_ROOT, tag);
    }

    public static BlackGunRank getRank(ItemStack stack) {
        // A missing or unknown rank number reads as 0 and maps to NONE.
        return BlackGunRank.fromLevel(getTag(stack).m_128451_(TAG_RANK));
    }

    public static void setRank(ItemStack stack, BlackGunRank rank) {
        CompoundTag tag = getTag(stack);
        tag.m_128405_(TAG_RANK, rank.getLevel());
        saveTag(stack, tag);
    }

    public static boolean isBlackGun(ItemStack stack) {
        return getRank(stack).isBlack();
    }

    /**
     * Returns this stack's persistent identity from the {@code InstanceId} tag, assigning and
     * persisting a new random one on first access.
     */
    public static UUID getOrCreateInstanceId(ItemStack stack) {
        // Calling this on a stack with no data writes the tag, so even a read-only lookup can
        // change the stack.
        CompoundTag tag = getTag(stack);
        if (tag.m_128403_(TAG_INSTANCE_ID)) {
            return tag.m_128342_(TAG_INSTANCE_ID);
        }
        UUID id = UUID.randomUUID();
        tag.m_128362_(TAG_INSTANCE_ID, id);
        saveTag(stack, tag);
        return id;
    }

    public static long getWieldTime(ItemStack stack) {
        return getTag(stack).m_128454_(TAG_WIELD_TIME);
    }

    public static void addWieldTime(ItemStack stack, long ticks) {
        CompoundTag tag = getTag(stack);
        // Adds on top of the stored total; a missing key counts as 0. Nothing caps the sum.
        tag.m_128356_(TAG_WIELD_TIME, tag.m_128454_(TAG_WIELD_TIME) + ticks);
        saveTag(stack, tag);
    }

    public static long getHakiImbueTime(ItemStack stack) {
        return getTag(stack).m_128454_(TAG_HAKI_IMBUE_TIME);
    }

    public static void addHakiImbueTime(ItemStack stack, long ticks) {
        CompoundTag tag = getTag(stack);
        tag.m_128356_(TAG_HAKI_IMBUE_TIME, tag.m_128454_(TAG_HAKI_IMBUE_TIME) + ticks);
        saveTag(stack, tag);
    }

    public static int getStrongKills(ItemStack stack) {
        return getTag(stack).m_128451_(TAG_STRONG_KILLS);
    }

    public static void addStrongKill(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        tag.m_128405_(TAG_STRONG_KILLS, tag.m_128451_(TAG_STRONG_KILLS) + 1);
        saveTag(stack, tag);
    }

    public static int getPostForgeKills(ItemStack stack) {
        return getTag(stack).m_128451_(TAG_POST_FORGE_KILLS);
    }

    public static void addPostForgeKill(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        tag.m_128405_(TAG_POST_FORGE_KILLS, tag.m_128451_(TAG_POST_FORGE_KILLS) + 1);
        saveTag(stack, tag);
    }

    public static int getTotalKills(ItemStack stack) {
        return getTag(stack).m_128451_(TAG_TOTAL_KILLS);
    }

    public static void addTotalKill(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        tag.m_128405_(TAG_TOTAL_KILLS, tag.m_128451_(TAG_TOTAL_KILLS) + 1);
        saveTag(stack, tag);
    }

    public static float getWieldTimeProgress(ItemStack stack) {
        long required = BlackGunsConfig.WIELD_TIME_REQUIRED_TICKS.get();
        // A requirement of 0 counts as fully met, which also keeps the division below from
        // dividing by zero.
        if (required <= 0) {
            return 1.0F;
        }
        // Example: 36000 of 72000 ticks gives 0.5. Time beyond the requirement is clamped to 1.0.
        return clamp01((float) getWieldTime(stack) / required);
    }

    public static float getHakiImbueTimeProgress(ItemStack stack) {
        long required = BlackGunsConfig.HAKI_IMBUE_TIME_REQUIRED_TICKS.get();
        if (required <= 0) {
            return 1.0F;
        }
        return clamp01((float) getHakiImbueTime(stack) / required);
    }

    public static float getStrongKillsProgress(ItemStack stack) {
        int required = BlackGunsConfig.STRONG_KILLS_REQUIRED.get();
        if (required <= 0) {
            return 1.0F;
        }
        return clamp01((float) getStrongKills(stack) / required);
    }

    /**
     * All three must hold at the same time. A requirement of 0 always passes because the stored
     * counters never go below 0.
     */
    public static boolean meetsForgingRequirements(ItemStack stack) {
        return getWieldTime(stack) >= BlackGunsConfig.WIELD_TIME_REQUIRED_TICKS.get()
                && getHakiImbueTime(stack) >= BlackGunsConfig.HAKI_IMBUE_TIME_REQUIRED_TICKS.get()
                && getStrongKills(stack) >= BlackGunsConfig.STRONG_KILLS_REQUIRED.get();
    }

    /**
     * Returns the post-forge kill count needed to reach the <em>next</em> rank, or -1 if already at
     * {@link BlackGunRank#LEGENDARY} (or not yet forged at all).
     */
    public static int getKillsRequiredForNextRank(ItemStack stack) {
        // Returns a cumulative post-forge total, not the remaining gap; NONE and LEGENDARY fall
        // through to -1.
        switch (getRank(stack)) {
            case FORGED:
                return BlackGunsConfig.KILLS_FOR_AWAKENED.get();
            case AWAKENED:
                return BlackGunsConfig.KILLS_FOR_MASTERED.get();
            case MASTERED:
                return BlackGunsConfig.KILLS_FOR_LEGENDARY.get();
            default:
                return -1;
        }
    }

    /**
     * Promotes {@code stack} to the next rank if its post-forge kill count now meets that rank's
     * threshold. Returns the new rank if a rank-up actually happened, null otherwise.
     */
    public static BlackGunRank updateRank(ItemStack stack) {
        BlackGunRank current = getRank(stack);
        // Unforged guns never rank up here; forging must set FORGED first.
        if (current == BlackGunRank.NONE || current == BlackGunRank.LEGENDARY) {
            return null;
        }

        int kills = getPostForgeKills(stack);
        BlackGunRank next = current;
        // Checks from the highest threshold down so a single call can skip ranks. With defaults,
        // 30 kills on a FORGED gun goes straight to MASTERED.
        if (kills >= BlackGunsConfig.KILLS_FOR_LEGENDARY.get()) {
            next = BlackGunRank.LEGENDARY;
        } else if (kills >= BlackGunsConfig.KILLS_FOR_MASTERED.get()) {
            next = BlackGunRank.MASTERED;
        } else if (kills >= BlackGunsConfig.KILLS_FOR_AWAKENED.get()) {
            next = BlackGunRank.AWAKENED;
        }

        // A higher rank is never lowered, even when raised thresholds in the config yield an
        // earlier rank than the stored one.
        if (next.getLevel() > current.getLevel()) {
            setRank(stack, next);
            return next;
        }
        return null;
    }

    private static float clamp01(float v) {
        if (v < 0.0F) return 0.0F;
        if (v > 1.0F) return 1.0F;
        return v;
    }
}
