// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of the same blocks.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(Map<BlockPos, BlockState> blocks) {
        super(blocks, true);
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }
}
