// Stand-in for Minecraft 1.20.1's Item: its name and tooltip.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Ignores Properties, and getDescription gives this object's toString as literal text instead of a
 * translated name.
 */
public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Properties properties) {
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.get(block);
    }

    protected static void putBlock(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    public Component getDescription() {
        return Component.m_237113_(String.valueOf(this));
    }

    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public static class Properties {
    }
}
