// Stand-in for Minecraft 1.20.1's ListTag: an NBT list, read through an adventure-nbt list.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag {
    private final ListBinaryTag list;

    ListTag(ListBinaryTag list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.size() == 0;
    }

    /** The compound at i, empty when it is not one or i is out of range, as in the game. */
    public CompoundTag m_128728_(int i) {
        return new CompoundTag(inRange(i) ? list.getCompound(i) : CompoundBinaryTag.empty());
    }

    /** The int at i, 0 when it is not one. */
    public int getInt(int i) {
        return inRange(i) ? list.getInt(i) : 0;
    }

    private boolean inRange(int i) {
        return i >= 0 && i < list.size();
    }
}
