// Stand-in for Minecraft 1.20.1: an item type, here with a plain English name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {

    private final String name;

    public Item(String name) {
        this.name = name;
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return Component.literal(name);
    }
}
