package com.lorvanex.blackguns.events;

import com.lorvanex.blackguns.config.BlackGunsConfig;
import com.lorvanex.blackguns.data.BlackGunData;
import com.lorvanex.blackguns.util.GunUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;

/**
 * Tracks per-gun wield time and Haki-imbue time for the held gun, sampled
 * every {@link #SAMPLE_INTERVAL_TICKS} rather than every tick.
 * <p>
 * Forging is only ever attempted for the gun currently in the player's main
 * hand. Both times are buffered in {@link GunProgressTracker} and flushed to
 * the item's NBT when a forge might be due, periodically, and on logout.
 */
@Mod.EventBusSubscriber(modid = "blackguns")
public final class BlackGunProgressionHandler {

    /**
     * All accrual is in 20-tick steps, so a gun held for less than one sample window may gain
     * nothing.
     */
    private static final int SAMPLE_INTERVAL_TICKS = 20; // 1 second
    /**
     * A multiple of the sample interval, so the safety flush falls on a tick that passes the
     * sample check.
     */
    private static final int SAFETY_FLUSH_INTERVAL_TICKS = 1200; // once a minute, bounds worst-case loss on crash

    private BlackGunProgressionHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so each tick is handled once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!BlackGunsConfig.ENABLED.get()) return;
        // The client world is rejected first; the ServerPlayer cast below then only filters
        // server-side fake or other players.
        if (event.player.m_9236_().f_46443_) return; // client side has nothing to track

        // Server side only -- all the relevant state (item NBT, eligibility check) lives server-side.
        if (!(event.player instanceof ServerPlayer player)) return;
        // Uses the player's own tick counter, so players sample on different ticks and the work is
        // spread out.
        if (player.f_19797_ % SAMPLE_INTERVAL_TICKS != 0) return;

        ItemStack mainhand = player.m_21205_();

        // Only track non-forged guns -- once forged, all further progression
        // is driven by kills instead (see BlackGunCombatHandler).
        if (!GunUtil.isGun(mainhand)) return;
        // Forged guns stop accruing time here; the logout flush applies the same filter.
        if (BlackGunData.isBlackGun(mainhand)) return;
        // Ineligible players accrue nothing, but time already pending stays buffered.
        if (!GunUtil.isFightingStyleEligible(player)) return;

        // --- Wield time: plain elapsed time this sample cycle, regardless of Haki. ---
        long wieldTicksToAdd = SAMPLE_INTERVAL_TICKS;

        // --- Haki-imbue time: only ticks up this cycle while imbuing is active. ---
        long hakiTicksToAdd = HakiHelper.hasImbuingActive(player) ? SAMPLE_INTERVAL_TICKS : 0;

        // Wield always adds 20 here and Haki adds 0 or 20, so accumulate's zero short-circuit
        // never fires from this caller.
        GunProgressTracker.accumulate(mainhand, wieldTicksToAdd, hakiTicksToAdd);

        // --- One-time forging: only ever for the exact item currently held. ---
        long effectiveWield = GunProgressTracker.effectiveWieldTime(mainhand);
        // Both totals include unflushed ticks, so the threshold check is not delayed until the
        // next flush.
        long effectiveHaki = GunProgressTracker.effectiveHakiImbueTime(mainhand);

        // Named "might" because meetsForgingRequirements may impose more than these three checks.
        boolean mightBeReadyToForge =
                effectiveWield >= BlackGunsConfig.WIELD_TIME_REQUIRED_TICKS.get()
                && effectiveHaki >= BlackGunsConfig.HAKI_IMBUE_TIME_REQUIRED_TICKS.get()
                && BlackGunData.getStrongKills(mainhand) >= BlackGunsConfig.STRONG_KILLS_REQUIRED.get();

        if (mightBeReadyToForge) {
            // Persist pending time first so the forging check sees the full totals.
            GunProgressTracker.flush(mainhand);
            // Called after the flush so NBT holds full totals. If tryForge still declines, this
            // path flushes again on every sample.
            BlackGunForging.tryForge(player, mainhand);
        } else if (player.f_19797_ % SAFETY_FLUSH_INTERVAL_TICKS == 0) {
            // Periodic safety flush so a server crash loses at most ~a minute of tracking.
            GunProgressTracker.flush(mainhand);
        }
    }

    /**
     * Flushes the held gun's pending in-memory progress to NBT when a player
     * logs out. No forging attempt happens here -- see {@link #onPlayerTick}.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Flushes only the main-hand gun; pending time for a gun switched away from earlier stays
        // in memory until that gun is flushed while held.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack mainhand = player.m_21205_();
        // Forged guns are skipped to match the tick handler, which never accrues time for them.
        if (GunUtil.isGun(mainhand) && !BlackGunData.isBlackGun(mainhand)) {
            GunProgressTracker.flush(mainhand);
        }
    }
}
