// Stand-in for Minecraft 1.20.1's StateDefinition: every state of a block, one per combination of its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();

    private StateDefinition(Block block, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        // Properties are crossed in the order they were added, where vanilla sorts them by name.
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(combo);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combos) {
            states.add(new BlockState(block, values, this));
        }
    }

    @SuppressWarnings("unchecked")
    public S m_61090_() {
        return (S) states.get(0);
    }

    BlockState find(Map<Property<?>, Comparable<?>> values) {
        for (BlockState state : states) {
            if (state.values().equals(values)) {
                return state;
            }
        }
        throw new IllegalArgumentException("No state with " + values);
    }

    public static class Builder<O, S> {
        private final Block block;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block block) {
            this.block = block;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            // No check for duplicate properties, unlike vanilla, which throws on them.
            properties.addAll(List.of(added));
            return this;
        }

        /**
         * Takes no state factory, unlike vanilla, so every state is a plain BlockState.
         */
        public StateDefinition<O, S> create() {
            return new StateDefinition<>(block, properties);
        }
    }
}
