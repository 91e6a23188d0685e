// Stand-in for Minecraft 1.20.1's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;

public class Registries {
    public static final ResourceKey<Object> f_256747_ = ResourceKey.create("block");
}
