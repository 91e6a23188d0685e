// Stand-in for Minecraft 1.20.1's StructureTemplate: a structure file's blocks, placed relative to a position.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blocks are set at pos plus their offset with the given flags; settings, pivot and random go
 * unused, so none of Minecraft's processors or bounding-box limits apply, and the file's entities
 * and block entity data are never read.
 */
public class StructureTemplate {
    private record BlockInfo(BlockPos offset, BlockState state) {
    }

    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** Reads size, the palette by block Name, and the blocks; properties are ignored. */
    public void m_246595_(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        ListTag sizeList = tag.m_128437_("size", 3);
        size = new Vec3i(sizeList.getInt(0), sizeList.getInt(1), sizeList.getInt(2));

        ListTag paletteList = tag.m_128437_("palette", 10);
        BlockState air = Blocks.f_50016_.m_49966_();
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteList.size(); i++) {
            String name = paletteList.m_128728_(i).m_128461_("Name");
            palette.add(blockGetter.get(new ResourceLocation(name)).map(Block::m_49966_).orElse(air));
        }

        ListTag blockList = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.m_128728_(i);
            ListTag pos = block.m_128437_("pos", 3);
            blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), palette.get(block.getInt("state"))));
        }
    }

    public Vec3i m_163801_() {
        return size;
    }

    /** Sets each block at pos + its offset (rotation and mirror NONE only); true when there were blocks to place. */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        for (BlockInfo info : blocks) {
            BlockPos offset = info.offset();
            level.m_7731_(pos.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_()), info.state(), flags);
        }
        return !blocks.isEmpty();
    }
}
