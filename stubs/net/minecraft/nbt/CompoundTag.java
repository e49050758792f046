// Stand-in for Minecraft 1.20.1: a compound NBT tag. A missing or other-typed key reads as 0, "" or
// an empty tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** getCompound: the stored compound, else a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** put */
    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    /** getInt */
    public int m_128451_(String key) {
        // Only an Integer is read here; the game's getInt reads any numeric tag.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** getLong */
    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    /** getString */
    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // A missing key gives null here; the game's getUUID throws.
        return (UUID) values.get(key);
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    /** getList: the stored list when its elements are of the given type, else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && list.stream().allMatch(tag -> tag.getId() == type)) {
            return list;
        }
        return new ListTag();
    }
}
