package com.lorvanex.blackguns.util;

import net.brachiobombastudios.cartaddon.init.CartFightingStyles;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Compat adapter for Cart Addon's Twin Barrel fighting style.
 *
 * This class intentionally lives separately from FightingStyleUtil so it is only
 * loaded after FightingStyleUtil checks that Cart Addon is loaded.
 */
final class CartAddonCompat {
    private CartAddonCompat() {
    }

    static boolean isTwinBarrel(Player player) {
        // Resolved on every call so the registry object is read only when this method runs, which
        // happens only after the Cart Addon presence check.
        FightingStyle twinBarrel = CartFightingStyles.TWIN_BARREL.get();

        // Styles are matched by registry name; a player with no stats capability or no fighting
        // style yields false.
        return EntityStatsCapability.get(player)
                .flatMap(IEntityStats::getFightingStyle)
                .map(style -> style.getRegistryName().equals(twinBarrel.getRegistryName()))
                .orElse(false);
    }
}
