// Stand-in for Minecraft 1.20.1's Level: blocks in a map, air where nothing was set.
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps blocks in a map, returning air for unset positions; setBlock ignores its flags and
 * playSound does nothing.
 */
public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks;

    protected Level(Map<BlockPos, BlockState> blocks, boolean clientSide) {
        this.blocks = blocks;
        this.f_46443_ = clientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Sets the block; on the server the old state's onRemove and the new state's onPlace run, as in the game. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (!f_46443_) {
            old.onRemove(this, key, state, false);
            state.onPlace(this, key, old, false);
        }
        return true;
    }

    @Nullable
    public abstract MinecraftServer m_7654_();

    public RandomSource m_213780_() {
        return f_46441_;
    }

    /**
     * A new chunk object each call, where the game returns the loaded chunk.
     */
    public LevelChunk m_46745_(BlockPos pos) {
        return new LevelChunk(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
