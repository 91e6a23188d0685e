// Stand-in for Minecraft 1.20.1's LevelChunk: which chunk of which level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    public final Level level;
    public final int x;
    public final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }
}
