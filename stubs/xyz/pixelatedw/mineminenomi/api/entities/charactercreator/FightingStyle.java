// Stand-in for Mine Mine no Mi: a fighting style a player picks (sniper, doctor, ...).
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

import net.minecraft.resources.ResourceLocation;

public class FightingStyle {

    private final ResourceLocation registryName;

    public FightingStyle(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
