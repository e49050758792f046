// Stand-in for Minecraft 1.20.1: an NBT tag. The stand-in saves tags with Java serialization.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    /** The NBT type id: 9 list, 10 compound. */
    byte getId();
}
