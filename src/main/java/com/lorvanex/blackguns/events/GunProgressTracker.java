package com.lorvanex.blackguns.events;

import com.lorvanex.blackguns.data.BlackGunData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Buffers per-gun progression gains in memory, keyed by the gun's per-instance
 * ID (see {@link BlackGunData#getOrCreateInstanceId}), so they only touch the
 * item's NBT when {@link #flush} is called by {@link BlackGunProgressionHandler}.
 */
public final class GunProgressTracker {

    /**
     * Static utility only; never instantiated.
     */
    private GunProgressTracker() {}

    /**
     * Wield time and Haki-imbue time are kept in separate pending buckets so
     * the two totals stay distinguishable at flush time.
     */
    private static final class Pending {
        /**
         * Plain fields with no synchronization. Writes come from the server tick thread; the
         * concurrent map only guards the map itself.
         */
        long wieldTicks;
        long hakiTicks;
    }

    /**
     * Keyed by instance UUID rather than by stack, so a copied or moved stack with the same ID
     * shares one bucket.
     */
    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    /**
     * Adds the given ticks to the gun's pending buckets. Does nothing when
     * both amounts are zero.
     */
    static void accumulate(ItemStack gun, long wieldTicksToAdd, long hakiTicksToAdd) {
        // Returns before creating an ID, so an all-zero call does not add an instance ID to the
        // stack's NBT.
        if (wieldTicksToAdd == 0 && hakiTicksToAdd == 0) return;
        UUID id = BlackGunData.getOrCreateInstanceId(gun);
        Pending p = PENDING.computeIfAbsent(id, k -> new Pending());
        p.wieldTicks += wieldTicksToAdd;
        p.hakiTicks += hakiTicksToAdd;
    }

    /** Stored + not-yet-flushed wield ticks, for threshold checks. */
    public static long effectiveWieldTime(ItemStack gun) {
        // This read may create and store an instance ID on the stack.
        Pending p = PENDING.get(BlackGunData.getOrCreateInstanceId(gun));
        return BlackGunData.getWieldTime(gun) + (p == null ? 0 : p.wieldTicks);
    }

    /** Stored + not-yet-flushed Haki-imbue ticks, for threshold checks. */
    public static long effectiveHakiImbueTime(ItemStack gun) {
        Pending p = PENDING.get(BlackGunData.getOrCreateInstanceId(gun));
        return BlackGunData.getHakiImbueTime(gun) + (p == null ? 0 : p.hakiTicks);
    }

    /**
     * Writes any pending in-memory time for this gun out to its NBT.
     * Safe to call repeatedly (no-op when nothing's pending).
     */
    static void flush(ItemStack gun) {
        UUID id = BlackGunData.getOrCreateInstanceId(gun);
        // Removed before writing, so a repeated flush finds nothing and cannot add the same ticks
        // twice.
        Pending p = PENDING.remove(id);
        if (p == null) return;
        // Zero buckets are skipped, leaving the NBT untouched when only one kind of time accrued.
        if (p.wieldTicks > 0) BlackGunData.addWieldTime(gun, p.wieldTicks);
        if (p.hakiTicks > 0) BlackGunData.addHakiImbueTime(gun, p.hakiTicks);
    }

}
