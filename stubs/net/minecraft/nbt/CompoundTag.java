// Stand-in for Minecraft 1.20.1's CompoundTag: named NBT values, kept as adventure-nbt tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class CompoundTag {
    private final Map<String, BinaryTag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    CompoundTag(CompoundBinaryTag tag) {
        for (String key : tag.keySet()) {
            tags.put(key, tag.get(key));
        }
    }

    CompoundBinaryTag toBinary() {
        return CompoundBinaryTag.from(tags);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringBinaryTag.stringBinaryTag(value));
    }

    /** The string under key, "" when absent or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringBinaryTag s ? s.value() : "";
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether key holds a tag of that type id (3 int, 8 string, 9 list, 10 compound...). */
    public boolean m_128425_(String key, int type) {
        BinaryTag tag = tags.get(key);
        return tag != null && tag.type().id() == type;
    }

    /** The list under key whose elements have that type id; empty when absent or of another type. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListBinaryTag list && (list.size() == 0 || list.elementType().id() == elementType)) {
            return new ListTag(list);
        }
        return new ListTag(ListBinaryTag.empty());
    }

    /** The int under key, 0 when absent or not an int. */
    public int getInt(String key) {
        return tags.get(key) instanceof IntBinaryTag i ? i.value() : 0;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
