package com.lorvanex.blackguns.events;

import com.lorvanex.blackguns.config.BlackGunsConfig;
import com.lorvanex.blackguns.data.BlackGunData;
import com.lorvanex.blackguns.data.BlackGunLeaderboardData;
import com.lorvanex.blackguns.data.BlackGunRank;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * One-time forging, rank-up announcements, and the leaderboard write --
 * everything that happens at a discrete progression moment, as opposed to
 * the continuous per-tick/per-hit work in the other handlers.
 */
final class BlackGunForging {

    /**
     * Static helpers only; never instantiated.
     */
    private BlackGunForging() {}

    /**
     * Attempts the one-time Black Gun forging. Does nothing if the stack is
     * already a Black Gun or doesn't yet meet
     * {@link BlackGunData#meetsForgingRequirements}, so it is safe to call
     * repeatedly from the tick and kill handlers.
     */
    static void tryForge(ServerPlayer player, ItemStack stack) {
        // This guard keeps forging one-time. A second call on a forged stack must not re-announce
        // or re-record.
        if (BlackGunData.isBlackGun(stack)) return;
        if (!BlackGunData.meetsForgingRequirements(stack)) return;

        // The rank is set first, so even if a later step fails, the stack is already forged and
        // will not forge again.
        BlackGunData.setRank(stack, BlackGunRank.FORGED);

        // Flag for a resource-pack model override to swap the item's model.
        if (BlackGunsConfig.RETEXTURE_ON_FORGE.get()) {
            // Writes into the stack's tag, creating it if absent. Value 1 is what the model
            // override must match.
            stack.m_41784_().m_128405_("CustomModelData", 1);
        }

        // Store the blackened name as the item's custom display name.
        Component baseName = stack.m_41720_().m_7626_(stack);
        if (BlackGunsConfig.RENAME_ON_FORGE.get()) {
            stack.m_41714_(Component.m_237110_("item.blackguns.blackened", baseName)
                    .m_130940_(ChatFormatting.BOLD));
        }

        // Read after the optional rename, so the self-message shows the new name when renaming is
        // on.
        Component displayName = stack.m_41786_();

        player.m_213846_(Component.m_237110_("blackguns.forged.self", displayName)
                .m_130940_(ChatFormatting.DARK_GRAY));

        // The server can be null, so the broadcast is guarded; false sends it as a normal chat
        // message rather than an overlay.
        if (BlackGunsConfig.BROADCAST_ON_FORGE.get() && player.m_20194_() != null) {
            player.m_20194_().m_6846_().m_240416_(
                Component.m_237110_("blackguns.forged.broadcast", player.m_7755_(), baseName)
                        .m_130940_(ChatFormatting.DARK_GRAY),
                false);
        }

        // Forging counts as a leaderboard entry at FORGED rank, typically with few or zero
        // post-forge kills.
        recordLeaderboard(player, stack, BlackGunRank.FORGED);
    }

    /**
     * Announces (self-message/broadcast/leaderboard) a rank-up past FORGED.
     * Called by {@link BlackGunCombatHandler} each time {@link BlackGunData#updateRank}
     * reports a new rank.
     */
    static void announceRankUp(ServerPlayer player, ItemStack stack, BlackGunRank newRank) {
        // The current display name is used, so any rename since forging shows in the announcement.
        Component displayName = stack.m_41786_();
        Component rankName = Component.m_237115_(newRank.getTranslationKey()).m_130940_(newRank.getColor());

        player.m_213846_(Component.m_237110_("blackguns.rankup.self", displayName, rankName)
                .m_130940_(newRank.getColor()));

        if (BlackGunsConfig.BROADCAST_ON_RANK_UP.get() && player.m_20194_() != null) {
            player.m_20194_().m_6846_().m_240416_(
                Component.m_237110_("blackguns.rankup.broadcast", player.m_7755_(), displayName, rankName)
                        .m_130940_(newRank.getColor()),
                false);
        }

        // Every rank-up tries a leaderboard write; recordIfBest decides whether it replaces the
        // stored entry.
        recordLeaderboard(player, stack, newRank);
    }

    private static void recordLeaderboard(ServerPlayer player, ItemStack stack, BlackGunRank rank) {
        // With no server there is nothing to persist to, so the write is dropped.
        if (player.m_20194_() == null) return;

        BlackGunLeaderboardData.get(player.m_20194_())
                .recordIfBest(
                        player.m_20148_(),
                        player.m_7755_().getString(),
                        rank,
                        BlackGunData.getPostForgeKills(stack),
                        stack.m_41786_().getString());
    }
}
