// Stand-in for Minecraft 1.20.1's RegistryAccess: the server's registries.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the block registry exists; any other key throws.
 */
public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_255025_(ResourceKey<? extends Object> key) {
        if (!key.location().getPath().equals("block")) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return id -> (java.util.Optional<T>) java.util.Optional.ofNullable(ForgeRegistries.BLOCKS.getValue(id));
    }
}
