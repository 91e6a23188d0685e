// Stand-in for Minecraft 1.20.1's TorchBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TorchBlock extends Block {
    /**
     * Takes no particle argument, unlike vanilla.
     */
    public TorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
