/*
 * Decides whether a player's fighting style qualifies for gun features by reading the player's
 * entity stats capability. The sniper check reads the stats directly, while the twin-barrel check
 * runs only when the cartaddon mod is present and is then handed to CartAddonCompat. Whether the
 * mod is present is looked up once and then reused.
 */
package com.lorvanex.blackguns.util;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Fighting-style checks for firearm-related systems.
 *
 * Important:
 * This class must not directly reference Cart Addon classes.
 * Cart Addon compatibility is kept in CartAddonCompat and loaded lazily.
 */
public final class FightingStyleUtil {
    private static final String CARTADDON_MOD_ID = "cartaddon";

    /**
     * Null until the first isCartAddonLoaded call, which fills it from the mod list so later calls
     * skip the lookup.
     */
    private static Boolean cartAddonLoadedCache;

    private FightingStyleUtil() {
    }

    public static boolean isCartAddonLoaded() {
        if (cartAddonLoadedCache == null) {
            cartAddonLoadedCache = ModList.get().isLoaded(CARTADDON_MOD_ID);
        }

        return cartAddonLoadedCache;
    }

    public static boolean isSniper(Player player) {
        return EntityStatsCapability.get(player)
                .map(IEntityStats::isSniper)
                .orElse(false);
    }

    public static boolean isTwinBarrel(Player player) {
        // Returning early means CartAddonCompat is never touched when the mod is absent.
        if (!isCartAddonLoaded()) {
            return false;
        }

        return CartAddonCompat.isTwinBarrel(player);
    }

    public static boolean isEligibleGunFightingStyle(Player player) {
        // Short-circuits, so a sniper never reaches the Cart Addon check; a player without the
        // stats capability gets false from both checks.
        return isSniper(player) || isTwinBarrel(player);
    }
}
