package com.lorvanex.blackguns.events;

import com.lorvanex.blackguns.BlackGuns;
import com.lorvanex.blackguns.config.BlackGunsConfig;
import com.lorvanex.blackguns.data.BlackGunData;
import com.lorvanex.blackguns.data.BlackGunRank;
import com.lorvanex.blackguns.util.GunUtil;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gives {@link BlackGunRank} its actual payoff: while a player wields a Black Gun,
 * their hits get a rank-based damage multiplier (including an armor-penetration
 * bonus), a chance at a critical hit, a knockback push, and -- on Legendary -- a
 * config-chance impact effect on whatever they hit. Also runs the kill-tallying
 * and rank-up logic.
 * <p>
 * <b>Scope:</b> only applies when {@link GunUtil#isFightingStyleEligible} passes.
 */
@Mod.EventBusSubscriber(modid = "blackguns")
public final class BlackGunCombatHandler {

    /**
     * Static event holder only; never instantiated.
     */
    private BlackGunCombatHandler() {}

    /** Source of crit and impact-effect rolls. */
    private static final Random RANDOM = new Random();

    /**
     * Runs for every living hurt event, so each early return below keeps non-gun hits untouched.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Disabling via config stops all bonuses immediately, with no per-item cleanup needed.
        if (!BlackGunsConfig.ENABLED.get()) return;

        // Only player attackers on the server count.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        // Only the main-hand stack counts; a Black Gun carried in the off-hand or inventory gives
        // no bonus.
        ItemStack gun = attacker.m_21205_();
        // Both checks are needed: the stack must be a gun and must already carry Black Gun rank
        // data.
        if (!GunUtil.isGun(gun) || !BlackGunData.isBlackGun(gun)) return;
        if (!GunUtil.isFightingStyleEligible(attacker)) return;

        // The rank is read fresh on every hit, so a rank-up applies from the very next hit.
        BlackGunRank rank = BlackGunData.getRank(gun);

        // --- Damage bonus + armor-penetration bonus, folded into one multiplier ---
        double multiplier = 1.0 + GunUtil.getDamageBonus(rank)
                + GunUtil.getArmorPenetration(rank);

        // --- Crit chance: a rank-based roll for a flat-multiplier crit ---
        boolean crit = RANDOM.nextDouble() < GunUtil.getCritChanceBonus(rank);
        // The crit multiplies the already summed multiplier. For example, a 0.2 damage bonus plus
        // 0.1 penetration gives 1.3, and a 1.5 crit makes it 1.95.
        if (crit) {
            multiplier *= BlackGunsConfig.CRIT_DAMAGE_MULTIPLIER.get();
        }

        // Overwrites the event amount, so other listeners running later see the boosted value.
        // With the example above, 10 damage becomes 19.5.
        event.setAmount((float) (event.getAmount() * multiplier));

        // --- Knockback: scales up with rank and fires on every hit, pushing the
        // victim away from the attacker. ---
        LivingEntity victim = event.getEntity();
        // A zero or negative rank bonus skips knockback entirely.
        double knockbackBonus = GunUtil.getKnockbackBonus(rank);
        if (knockbackBonus > 0) {
            // The direction is attacker minus victim, as the knockback call is given it; swapping
            // the operands would pull the victim toward the attacker.
            double dx = attacker.m_20185_() - victim.m_20185_();
            double dz = attacker.m_20189_() - victim.m_20189_();
            victim.m_147240_(knockbackBonus, dx, dz);
        }

        // --- Legendary impact effect: a chance-based flavor hook, ID pulled from
        // config so a modpack can point it at any MobEffect it likes ---
        if (rank == BlackGunRank.LEGENDARY
                && BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_ENABLED.get()
                && RANDOM.nextDouble() < BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_CHANCE.get()) {

            // Reached only when the rank, the enabled flag and an independent chance roll all
            // pass; this roll is separate from the crit roll.
            applyImpactEffect(victim);
        }
    }

    /**
     * Resolves the config string on each use, so a config edit takes effect without a restart. Bad
     * values are skipped, not thrown.
     */
    private static void applyImpactEffect(LivingEntity victim) {
        ResourceLocation effectId = ResourceLocation.m_135820_(BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_ID.get());
        // An unparsable ID yields null and silently skips the effect.
        if (effectId == null) return;

        // A well-formed ID that names no registered effect is logged and skipped, so a typo never
        // breaks combat.
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
        if (effect == null) {
            BlackGuns.LOGGER.warn("[BlackGuns] legendaryImpactEffect.effectId '{}' isn't a known mob effect -- skipping", effectId);
            return;
        }

        victim.m_7292_(new MobEffectInstance(
                effect,
                BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_DURATION_TICKS.get(),
                BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_AMPLIFIER.get()));
    }

    /**
     * Kill counting runs for any gun, forged or not, because strong kills feed the forging
     * requirement.
     */
    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        if (!BlackGunsConfig.ENABLED.get()) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        // Uses the stack held at the moment of death, not necessarily the one that dealt the
        // earlier hits.
        ItemStack gun = attacker.m_21205_();
        if (!GunUtil.isGun(gun)) return;
        // Only fighting-style eligible players track kills/ranks -- see GunUtil.isFightingStyleEligible.
        if (!GunUtil.isFightingStyleEligible(attacker)) return;

        LivingEntity victim = event.getEntity();
        // Every counted kill increments the total, including weak ones.
        BlackGunData.addTotalKill(gun);

        // Strong kills are tallied before the forged check, so forged guns keep counting them too.
        boolean strong = GunUtil.isStrongKill(victim);
        if (strong) {
            BlackGunData.addStrongKill(gun);
        }

        if (BlackGunData.isBlackGun(gun)) {
            // Already forged -- further progression is driven by post-forge kills.
            BlackGunData.addPostForgeKill(gun);
            // A null result means no rank change, so nothing is announced.
            BlackGunRank newRank = BlackGunData.updateRank(gun);
            if (newRank != null) {
                BlackGunForging.announceRankUp(attacker, gun, newRank);
            }
        } else if (strong) {
            // Not forged yet -- only a strong mob kill can trigger the one-time forging check.
            BlackGunForging.tryForge(attacker, gun);
        }
    }
}
