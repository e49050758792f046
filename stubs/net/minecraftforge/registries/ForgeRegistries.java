// Stand-in for Forge 47: the registries Black Guns reads. The mob effects are vanilla 1.20.1's.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public final class ForgeRegistries {

    private static final Map<ResourceLocation, MobEffect> VANILLA_EFFECTS = Stream.of(
                    "speed", "slowness", "haste", "mining_fatigue", "strength", "instant_health",
                    "instant_damage", "jump_boost", "nausea", "regeneration", "resistance", "fire_resistance",
                    "water_breathing", "invisibility", "blindness", "night_vision", "hunger", "weakness",
                    "poison", "wither", "health_boost", "absorption", "saturation", "glowing", "levitation",
                    "luck", "unluck", "slow_falling", "conduit_power", "dolphins_grace", "bad_omen",
                    "hero_of_the_village", "darkness")
            .map(path -> new ResourceLocation("minecraft", path))
            .collect(Collectors.toMap(Function.identity(), id -> new MobEffect(id.toString())));

    /**
     * Only vanilla effects resolve; an id another mod registers gives null, though Forge's
     * registry would hold it.
     */
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = VANILLA_EFFECTS::get;

    private ForgeRegistries() {}
}
