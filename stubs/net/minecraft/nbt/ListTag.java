// Stand-in for Minecraft 1.20.1: a list NBT tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes tags of mixed types here; Minecraft's ListTag throws when a second tag type is added.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }
}
