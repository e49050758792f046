/*
 * Declares the server-side settings for black guns as one ForgeConfigSpec. A static initializer
 * walks a single Builder through nested sections: forging, presentation, rankThresholds,
 * rankBonuses with one subsection per rank, and legendaryImpactEffect. It assigns each public
 * value handle as it goes and builds SPEC last. Other code reads settings through each handle's
 * get(), as BlackGunData does for the forging requirements and rank thresholds. register() hands
 * SPEC to Forge as a SERVER config kept in blackguns-server.toml.
 */
package com.lorvanex.blackguns.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Tunable thresholds, requirements, and rank-up bonuses, kept in one {@link ModConfig.Type#SERVER}
 * TOML file so a server can re-balance without touching code.
 */
public final class BlackGunsConfig {

    public static final ForgeConfigSpec SPEC;

    // --- Forging requirements ---
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_ELIGIBLE_FIGHTING_STYLE;
    /**
     * The default of 72000 ticks is 3600 seconds, one hour of total mainhand time at 20 ticks per
     * second. A value of 0 makes BlackGunData report full progress and pass this check straight
     * away.
     */
    public static final ForgeConfigSpec.LongValue WIELD_TIME_REQUIRED_TICKS;
    /**
     * The default of 12000 ticks is ten minutes. It is checked against a counter separate from
     * wield time, so both totals must be reached.
     */
    public static final ForgeConfigSpec.LongValue HAKI_IMBUE_TIME_REQUIRED_TICKS;
    /**
     * Compared with >= against the stack's strong-kill counter, so at the default of 15 the
     * fifteenth strong kill satisfies it. A value of 0 counts as already met.
     */
    public static final ForgeConfigSpec.IntValue STRONG_KILLS_REQUIRED;
    public static final ForgeConfigSpec.DoubleValue STRONG_KILL_MIN_MAX_HEALTH;

    // --- Presentation ---
    public static final ForgeConfigSpec.BooleanValue RENAME_ON_FORGE;
    public static final ForgeConfigSpec.BooleanValue RETEXTURE_ON_FORGE;
    public static final ForgeConfigSpec.BooleanValue BROADCAST_ON_FORGE;
    public static final ForgeConfigSpec.BooleanValue BROADCAST_ON_RANK_UP;

    // --- Rank-up kill thresholds ---
    public static final ForgeConfigSpec.IntValue KILLS_FOR_AWAKENED;
    public static final ForgeConfigSpec.IntValue KILLS_FOR_MASTERED;
    public static final ForgeConfigSpec.IntValue KILLS_FOR_LEGENDARY;

    // --- Combat bonuses per rank ---
    public static final ForgeConfigSpec.DoubleValue FORGED_DAMAGE_BONUS;
    /**
     * Each rank owns a full set of four values under its own subsection. The damageBonus defaults
     * grow from 0.10 to 0.20, 0.32 and 0.50 for Forged through Legendary, which the description
     * string reads as +10% up to +50%.
     */
    public static final ForgeConfigSpec.DoubleValue FORGED_ARMOR_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue FORGED_CRIT_CHANCE_BONUS;
    public static final ForgeConfigSpec.DoubleValue FORGED_KNOCKBACK_BONUS;

    public static final ForgeConfigSpec.DoubleValue AWAKENED_DAMAGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue AWAKENED_ARMOR_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue AWAKENED_CRIT_CHANCE_BONUS;
    public static final ForgeConfigSpec.DoubleValue AWAKENED_KNOCKBACK_BONUS;

    public static final ForgeConfigSpec.DoubleValue MASTERED_DAMAGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue MASTERED_ARMOR_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue MASTERED_CRIT_CHANCE_BONUS;
    public static final ForgeConfigSpec.DoubleValue MASTERED_KNOCKBACK_BONUS;

    public static final ForgeConfigSpec.DoubleValue LEGENDARY_DAMAGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_ARMOR_PENETRATION;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_CRIT_CHANCE_BONUS;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_KNOCKBACK_BONUS;

    /**
     * The range starts at 1.0, so a crit multiplier never goes below 1. At the default of 1.5, a
     * 10-damage hit becomes 15.
     */
    public static final ForgeConfigSpec.DoubleValue CRIT_DAMAGE_MULTIPLIER;

    // --- Legendary passive ---
    public static final ForgeConfigSpec.BooleanValue LEGENDARY_IMPACT_EFFECT_ENABLED;
    /**
     * Held as a free-form string, so the spec accepts any text. The default names the vanilla
     * weakness effect.
     */
    public static final ForgeConfigSpec.ConfigValue<String> LEGENDARY_IMPACT_EFFECT_ID;
    /**
     * The default of 60 ticks is three seconds. The allowed range runs from 1 tick up to 72000
     * ticks, which is one hour.
     */
    public static final ForgeConfigSpec.IntValue LEGENDARY_IMPACT_EFFECT_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue LEGENDARY_IMPACT_EFFECT_AMPLIFIER;
    /**
     * A per-hit probability from 0.0 to 1.0. The default of 0.25 means about one Legendary hit in
     * four.
     */
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_IMPACT_EFFECT_CHANCE;

    static {
        // Push and pop on this one Builder nest the keys. Values therefore land at paths such as
        // forging.enabled or rankBonuses.legendary.damageBonus in the TOML file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment(
                "Blackblades for gunslingers. A gun becomes 'black' once it's been wielded long enough,",
                "had Busoshoku Haki imbuing active on it long enough (while wielded), and landed enough",
                "'strong' kills -- all three simultaneously, same three-requirement gate blackblades uses",
                "for swords. Applies to any mineminenomi ModGunItem (Flintlock, Senriku, Walker, Bazooka",
                "today), usable by the Sniper fighting style and (if cart addon is installed) Twin Barrel."
        ).push("forging");

        ENABLED = b.comment("Master on/off switch for the whole mod")
                .define("enabled", true);

        REQUIRE_ELIGIBLE_FIGHTING_STYLE = b.comment(
                "If true, a player must currently be using the Sniper fighting style (or, if cart addon",
                "is installed, Twin Barrel) to make ANY progress toward blackening a gun, to have kills",
                "count toward an already-black gun's rank-up, or to receive an already-black gun's combat",
                "bonuses at all. A black gun in the hands of, say, a Doctor is inert -- no bonuses, no",
                "further progress -- until it's back in the hands of an eligible fighting style. Set to",
                "false to let any fighting style blacken/benefit from guns."
        ).define("requireEligibleFightingStyle", true);

        WIELD_TIME_REQUIRED_TICKS = b.comment(
                "Ticks (20 = 1s) the gun must be held in the mainhand, accumulated total, not necessarily consecutive")
                .defineInRange("wieldTimeRequiredTicks", 72000L, 0L, Long.MAX_VALUE);

        HAKI_IMBUE_TIME_REQUIRED_TICKS = b.comment(
                "Ticks the gun must be held AND Busoshoku Haki imbuing active at the same time, accumulated total")
                .defineInRange("hakiImbueTimeRequiredTicks", 12000L, 0L, Long.MAX_VALUE);

        STRONG_KILLS_REQUIRED = b.comment(
                "Kills against a 'strong' target landed with this specific gun, required to forge it")
                .defineInRange("strongKillsRequired", 15, 0, 100000);

        STRONG_KILL_MIN_MAX_HEALTH = b.comment(
                "A kill counts as 'strong' if the victim is a player, OR a mob whose max health is at",
                "least this value. Doesn't require the kill to be a killing BLOW with the gun necessarily",
                "-- just that the gun was the mainhand item at the moment the target died."
        ).defineInRange("strongKillMinMaxHealth", 40.0D, 0.0D, 100000.0D);

        // Every push must be matched by a pop before the next top-level section. Otherwise the
        // presentation keys would nest under forging.
        b.pop();

        b.comment("Visual and chat/social behavior when a gun blackens or ranks up").push("presentation");

        RENAME_ON_FORGE = b.comment("Give the gun a custom 'Black <Name>' display name once forged")
                .define("renameOnForge", true);

        RETEXTURE_ON_FORGE = b.comment(
                "Apply the black-and-gold retexture once forged. Turn off if you'd rather keep the",
                "original look and only get the stat bonuses (or if you're supplying your own resource",
                "pack override for custom_model_data 1 on these items).").define("retextureOnForge", true);

        BROADCAST_ON_FORGE = b.comment("Announce server-wide when a player's gun blackens")
                .define("broadcastOnForge", true);
        BROADCAST_ON_RANK_UP = b.comment("Message the player (not server-wide) when their black gun ranks up")
                .define("broadcastOnRankUp", true);

        b.pop();

        b.comment("Post-forge kills (landed WITH this gun, after it turned black) needed for each rank-up")
                .push("rankThresholds");
        // BlackGunData.updateRank checks all three thresholds against one post-forge kill counter
        // that keeps counting across ranks. With defaults 10, 30 and 75, a gun that reaches 30
        // post-forge kills is Mastered; it does not need 10 plus 30.
        KILLS_FOR_AWAKENED = b.defineInRange("killsForAwakened", 10, 1, 1000000);
        KILLS_FOR_MASTERED = b.defineInRange("killsForMastered", 30, 1, 1000000);
        // The minimum of 1 keeps every rank-up from being reached at zero post-forge kills.
        KILLS_FOR_LEGENDARY = b.defineInRange("killsForLegendary", 75, 1, 1000000);
        b.pop();

        b.comment(
                "Combat bonuses per rank. damageBonus/armorPenetration/knockbackBonus are flat additive",
                "multipliers applied to the gun's damage (e.g. 0.15 = +15% damage, applied after mineminenomi's",
                "own damage calc via LivingHurtEvent -- this is a post-armor approximation, not a true armor-",
                "stat reduction, same simplification blackblades itself uses). critChanceBonus is an extra",
                "independent chance (0.0-1.0) to multiply the hit by critDamageMultiplier below."
        ).push("rankBonuses");

        // Repeated key names such as damageBonus don't clash, because each one sits under its own
        // rank subsection.
        b.push("forged");
        FORGED_DAMAGE_BONUS = b.defineInRange("damageBonus", 0.10D, 0.0D, 100.0D);
        FORGED_ARMOR_PENETRATION = b.defineInRange("armorPenetration", 0.05D, 0.0D, 100.0D);
        FORGED_CRIT_CHANCE_BONUS = b.defineInRange("critChanceBonus", 0.03D, 0.0D, 1.0D);
        FORGED_KNOCKBACK_BONUS = b.defineInRange("knockbackBonus", 0.0D, 0.0D, 100.0D);
        b.pop();

        b.push("awakened");
        AWAKENED_DAMAGE_BONUS = b.defineInRange("damageBonus", 0.20D, 0.0D, 100.0D);
        AWAKENED_ARMOR_PENETRATION = b.defineInRange("armorPenetration", 0.10D, 0.0D, 100.0D);
        AWAKENED_CRIT_CHANCE_BONUS = b.defineInRange("critChanceBonus", 0.06D, 0.0D, 1.0D);
        AWAKENED_KNOCKBACK_BONUS = b.defineInRange("knockbackBonus", 0.15D, 0.0D, 100.0D);
        b.pop();

        b.push("mastered");
        MASTERED_DAMAGE_BONUS = b.defineInRange("damageBonus", 0.32D, 0.0D, 100.0D);
        MASTERED_ARMOR_PENETRATION = b.defineInRange("armorPenetration", 0.18D, 0.0D, 100.0D);
        MASTERED_CRIT_CHANCE_BONUS = b.defineInRange("critChanceBonus", 0.10D, 0.0D, 1.0D);
        MASTERED_KNOCKBACK_BONUS = b.defineInRange("knockbackBonus", 0.30D, 0.0D, 100.0D);
        b.pop();

        b.push("legendary");
        LEGENDARY_DAMAGE_BONUS = b.defineInRange("damageBonus", 0.50D, 0.0D, 100.0D);
        LEGENDARY_ARMOR_PENETRATION = b.defineInRange("armorPenetration", 0.30D, 0.0D, 100.0D);
        LEGENDARY_CRIT_CHANCE_BONUS = b.defineInRange("critChanceBonus", 0.15D, 0.0D, 1.0D);
        LEGENDARY_KNOCKBACK_BONUS = b.defineInRange("knockbackBonus", 0.50D, 0.0D, 100.0D);
        b.pop();

        CRIT_DAMAGE_MULTIPLIER = b.comment("Damage multiplier applied when a rank's critChanceBonus roll succeeds")
                .defineInRange("critDamageMultiplier", 1.50D, 1.0D, 100.0D);

        // Closes rankBonuses. critDamageMultiplier sits directly in rankBonuses rather than inside
        // a rank subsection, so every rank shares it.
        b.pop();

        b.comment(
                "Optional extra flourish: LEGENDARY-rank black guns have a chance to briefly afflict",
                "whoever they hit with a status effect on top of the damage bonuses above ('impact shock')."
        ).push("legendaryImpactEffect");

        LEGENDARY_IMPACT_EFFECT_ENABLED = b.define("enabled", true);
        LEGENDARY_IMPACT_EFFECT_ID = b.comment("Any vanilla or modded mob effect registry name")
                .define("effectId", "minecraft:weakness");
        LEGENDARY_IMPACT_EFFECT_DURATION_TICKS = b.defineInRange("durationTicks", 60, 1, 72000);
        LEGENDARY_IMPACT_EFFECT_AMPLIFIER = b.comment("0 = level I, 1 = level II, etc.")
                .defineInRange("amplifier", 0, 0, 10);
        LEGENDARY_IMPACT_EFFECT_CHANCE = b.defineInRange("chance", 0.25D, 0.0D, 1.0D);

        b.pop();

        // Built only after every define, so SPEC covers all the handles declared above.
        SPEC = b.build();
    }

    private BlackGunsConfig() {}

    public static void register() {
        // Referencing SPEC here forces the static initializer to run first, so Forge always
        // receives a fully built spec.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "blackguns-server.toml");
    }
}
