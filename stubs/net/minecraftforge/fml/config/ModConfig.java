// Stand-in for Forge 47: a config file a mod registers; the host loads SERVER ones from the world's
// serverconfig folder.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
