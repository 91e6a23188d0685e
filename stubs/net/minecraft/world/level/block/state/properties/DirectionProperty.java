// Stand-in for Minecraft 1.20.1's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    /**
     * Public here, where vanilla builds one through DirectionProperty.create.
     */
    public DirectionProperty(String name, List<Direction> values) {
        super(name);
        this.values = values;
    }

    @Override
    public List<Direction> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(Direction value) {
        return value.getSerializedName();
    }
}
