// Stand-in for Minecraft 1.20.1's Shapes.
package net.minecraft.world.phys.shapes;

public class Shapes {
    public static VoxelShape m_83040_() {
        // A new zero box each call, where vanilla returns one shared empty shape.
        return new VoxelShape(0, 0, 0, 0, 0, 0);
    }

    public static VoxelShape block() {
        return new VoxelShape(0, 0, 0, 1, 1, 1);
    }
}
