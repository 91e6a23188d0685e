// Stand-in for Minecraft 1.20.1's CreativeModeTabs: the tab keys, in the order tabs are built.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    public static final ResourceKey<Object> f_256788_ = ResourceKey.create("building_blocks");
    public static final ResourceKey<Object> FUNCTIONAL_BLOCKS = ResourceKey.create("functional_blocks");

    public static List<ResourceKey<Object>> allTabs() {
        // Minecraft has many more tabs.
        return List.of(f_256788_, FUNCTIONAL_BLOCKS);
    }
}
