// Stand-in for Forge 47: where a mod registers its configs while it is constructed.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Collects every config in one shared map by file name, not per mod.
 */
public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<String, ModConfig> configs = new LinkedHashMap<>();

    private ModLoadingContext() {}

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.put(fileName, new ModConfig(type, spec, fileName));
    }

    public Collection<ModConfig> getConfigs() {
        return configs.values();
    }
}
