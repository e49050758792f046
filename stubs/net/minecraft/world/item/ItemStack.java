// Stand-in for Minecraft 1.20.1: a stack of one item, with its NBT tag and custom name.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;
    private Component hoverName;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null;
    }

    /** getItem */
    public Item m_41720_() {
        // Null for EMPTY here; Minecraft returns air for an empty stack.
        return item;
    }

    /** getTag: null when the stack has none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    /** getHoverName: the custom name, else the item's */
    public Component m_41786_() {
        return hoverName != null ? hoverName : item.m_7626_(this);
    }
}
