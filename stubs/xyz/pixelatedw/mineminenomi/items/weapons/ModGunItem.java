// Stand-in for Mine Mine no Mi: a gun item (Flintlock, Senriku, Walker, Bazooka).
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.world.item.Item;

public class ModGunItem extends Item {

    public ModGunItem(String name) {
        // Passes a name string, unlike Minecraft's Item, which is built from Item.Properties.
        super(name);
    }
}
