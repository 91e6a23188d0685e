// Stand-in for Minecraft 1.20.1's ItemStack: what a hand holds.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final ItemLike item;

    public ItemStack(ItemLike item) {
        this.item = item;
    }

    public boolean m_41619_() {
        return item == null;
    }
}
