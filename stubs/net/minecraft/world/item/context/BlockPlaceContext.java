// Stand-in for Minecraft 1.20.1's BlockPlaceContext: where a block is placed and the way the player faces.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext {
    private final BlockPos pos;
    private final Direction playerFacing;

    public BlockPlaceContext(BlockPos pos, Direction playerFacing) {
        this.pos = pos;
        this.playerFacing = playerFacing;
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Direction m_8125_() {
        return playerFacing;
    }
}
