// Stand-in for Cart Addon: its fighting styles.
package net.brachiobombastudios.cartaddon.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public final class CartFightingStyles {

    /**
     * Holds its value directly rather than taking it from a registry.
     */
    public static final RegistryObject<FightingStyle> TWIN_BARREL =
            new RegistryObject<>(new FightingStyle(new ResourceLocation("cartaddon", "twin_barrel")));

    private CartFightingStyles() {}
}
