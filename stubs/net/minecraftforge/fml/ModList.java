// Stand-in for Forge 47: the mods the game was started with.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {

    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    public static ModList get() {
        return instance;
    }

    /** Set by the host at start. */
    public static void set(Set<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
