// Stand-in for Forge 47's ForgeRegistries: blocks and items by id; a block learns its id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Entries enter the map as soon as they are registered, with no registry event or freeze as in
 * Forge, and a block gets its id then.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Registry<>((id, block) -> block.setId(id));
    public static final IForgeRegistry<Item> ITEMS = new Registry<>((id, item) -> { });

    private static class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
        private final BiConsumer<ResourceLocation, V> onAdd;

        Registry(BiConsumer<ResourceLocation, V> onAdd) {
            this.onAdd = onAdd;
        }

        @Override
        public void register(ResourceLocation id, V value) {
            if (entries.putIfAbsent(id, value) != null) {
                throw new IllegalStateException("Duplicate registration " + id);
            }
            onAdd.accept(id, value);
        }

        @Override
        public V getValue(ResourceLocation id) {
            return entries.get(id);
        }

        @Override
        public Set<ResourceLocation> getKeys() {
            return entries.keySet();
        }
    }
}
