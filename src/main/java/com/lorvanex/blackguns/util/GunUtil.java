/*
 * Static helpers for gun rules: recognising gun item stacks, applying the optional fighting-style
 * gate, classifying a kill as strong, and turning a BlackGunRank into per-rank combat values read
 * from BlackGunsConfig at each call.
 */
package com.lorvanex.blackguns.util;

import com.lorvanex.blackguns.config.BlackGunsConfig;
import com.lorvanex.blackguns.data.BlackGunRank;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem;

public final class GunUtil {
    private GunUtil() {
    }

    public static boolean isGun(ItemStack stack) {
        // The m_41619_ check comes first, so a stack it flags is rejected before m_41720_ is
        // tested against ModGunItem.
        return !stack.m_41619_() && stack.m_41720_() instanceof ModGunItem;
    }

    public static boolean isFightingStyleEligible(Player player) {
        // When the config requirement is off, every player passes and no capability lookup
        // happens.
        if (!BlackGunsConfig.REQUIRE_ELIGIBLE_FIGHTING_STYLE.get()) {
            return true;
        }

        return FightingStyleUtil.isEligibleGunFightingStyle(player);
    }

    public static boolean isStrongKill(LivingEntity victim) {
        // Any player victim counts as a strong kill, whatever its health.
        if (victim instanceof Player) {
            return true;
        }

        // The comparison is inclusive: with a threshold of 40, a value of exactly 40 counts as
        // strong.
        return victim.m_21233_() >= BlackGunsConfig.STRONG_KILL_MIN_MAX_HEALTH.get();
    }

    /**
     * The four named ranks each map to their own config value, and any other rank yields 0.0; a
     * null rank throws NullPointerException from the switch.
     */
    public static double getDamageBonus(BlackGunRank rank) {
        return switch (rank) {
            case FORGED -> BlackGunsConfig.FORGED_DAMAGE_BONUS.get();
            case AWAKENED -> BlackGunsConfig.AWAKENED_DAMAGE_BONUS.get();
            case MASTERED -> BlackGunsConfig.MASTERED_DAMAGE_BONUS.get();
            case LEGENDARY -> BlackGunsConfig.LEGENDARY_DAMAGE_BONUS.get();
            default -> 0.0D;
        };
    }

    /**
     * Same rank mapping as the damage bonus, with unlisted ranks giving 0.0 penetration.
     */
    public static double getArmorPenetration(BlackGunRank rank) {
        return switch (rank) {
            case FORGED -> BlackGunsConfig.FORGED_ARMOR_PENETRATION.get();
            case AWAKENED -> BlackGunsConfig.AWAKENED_ARMOR_PENETRATION.get();
            case MASTERED -> BlackGunsConfig.MASTERED_ARMOR_PENETRATION.get();
            case LEGENDARY -> BlackGunsConfig.LEGENDARY_ARMOR_PENETRATION.get();
            default -> 0.0D;
        };
    }

    /**
     * Unlisted ranks give a crit chance bonus of 0.0.
     */
    public static double getCritChanceBonus(BlackGunRank rank) {
        return switch (rank) {
            case FORGED -> BlackGunsConfig.FORGED_CRIT_CHANCE_BONUS.get();
            case AWAKENED -> BlackGunsConfig.AWAKENED_CRIT_CHANCE_BONUS.get();
            case MASTERED -> BlackGunsConfig.MASTERED_CRIT_CHANCE_BONUS.get();
            case LEGENDARY -> BlackGunsConfig.LEGENDARY_CRIT_CHANCE_BONUS.get();
            default -> 0.0D;
        };
    }

    /**
     * Unlisted ranks give a knockback bonus of 0.0.
     */
    public static double getKnockbackBonus(BlackGunRank rank) {
        return switch (rank) {
            case FORGED -> BlackGunsConfig.FORGED_KNOCKBACK_BONUS.get();
            case AWAKENED -> BlackGunsConfig.AWAKENED_KNOCKBACK_BONUS.get();
            case MASTERED -> BlackGunsConfig.MASTERED_KNOCKBACK_BONUS.get();
            case LEGENDARY -> BlackGunsConfig.LEGENDARY_KNOCKBACK_BONUS.get();
            default -> 0.0D;
        };
    }
}
