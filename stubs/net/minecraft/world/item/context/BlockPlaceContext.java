// Stand-in for Minecraft 1.20.1's BlockPlaceContext: the way the player placing a block faces.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public class BlockPlaceContext {
    private final Direction playerFacing;

    public BlockPlaceContext(Direction playerFacing) {
        this.playerFacing = playerFacing;
    }

    public Direction m_8125_() {
        return playerFacing;
    }
}
