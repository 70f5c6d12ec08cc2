// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Values are Tags or, for numbers, strings and UUIDs, the plain Java values. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Type 99 never matches here; Minecraft reads it as any number.
     */
    public boolean m_128425_(String key, int type) { return type == typeOf(values.get(key)); }

    private static int typeOf(Object value) {
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        return value instanceof UUID ? 11 : 0;
    }

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_() : value));
        return copy;
    }

    public int m_128451_(String key) { return values.get(key) instanceof Integer value ? value : 0; }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public long m_128454_(String key) { return values.get(key) instanceof Long value ? value : 0L; }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public String m_128461_(String key) { return values.get(key) instanceof String value ? value : ""; }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    /**
     * A missing key gives null here; Minecraft throws.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public void m_128362_(String key, UUID value) { values.put(key, value); }

    /**
     * elementType is ignored; Minecraft gives an empty list for elements of another type.
     */
    public ListTag m_128437_(String key, int elementType) { return values.get(key) instanceof ListTag list ? list : new ListTag(); }
}
