package com.ao531.easyplatform.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for placing torches on platform surfaces and in hollow areas
 * 1. Surface area (8-block spacing): Torches at platform surface Y level, plus edge torches
 * 2. Hollow area (6-block spacing): Torches inside the hollow below platform (Y=surfaceY-4)
 */
public class TorchPlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger(TorchPlacer.class);

    // Torch spacing in blocks - for surface
    private static final int TORCH_SPACING = 8;

    // Torch spacing in blocks for hollow torches
    private static final int HOLLOW_TORCH_SPACING = 6;

    // Edge torches spacing (2 blocks in from the edge, every 4 blocks)
    private static final int EDGE_SPACING = 4;
    private static final int EDGE_OFFSET = 2;

    // Minimum hollow depth to place torches
    private static final int MIN_HOLLOW_DEPTH = 3;

    // Block placement flags for torch placement (send to client + notify neighbors)
    private static final int BLOCK_UPDATE_FLAG = 3;

    /**
     * Place torches on platform surface
     *
     * @param level The server level
     * @param centerPos Center position of the platform (surface Y is used for torch placement)
     * @param chunkRadius The radius in chunks from center
     * @return Number of torches placed
     */
    public static int placeTorchesOnPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        int torchY = centerPos.m_123342_(); // Place torches at surface Y level
        LOGGER.debug("Placing surface torches at Y={} for platform at {}", torchY, centerPos);

        // Calculate platform bounds in terms of chunks
        int centerChunkX = centerPos.m_123341_() >> 4;
        int centerChunkZ = centerPos.m_123343_() >> 4;

        // Bounds are inclusive and span 2 * chunkRadius + 1 chunks. For example, center chunk 2
        // with radius 1 gives X 16..63, 48 blocks wide. A negative radius leaves min above max, so
        // nothing is placed.
        int minX = (centerChunkX - chunkRadius) * 16;
        int maxX = (centerChunkX + chunkRadius) * 16 + 15;
        int minZ = (centerChunkZ - chunkRadius) * 16;
        int maxZ = (centerChunkZ + chunkRadius) * 16 + 15;

        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        // Place interior torches with spacing
        for (int x = minX; x <= maxX; x += TORCH_SPACING) {
            for (int z = minZ; z <= maxZ; z += TORCH_SPACING) {
                torchPos.m_122178_(x, torchY, z);
                belowPos.m_122178_(x, torchY - 1, z);

                // Only positions passing canPlaceTorch are written and counted, so the return
                // value is placements, not grid size.
                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                    torchesPlaced++;
                }
            }
        }

        // Place edge torches
        torchesPlaced += placeEdgeTorches(level, minX, maxX, minZ, maxZ, torchY);

        LOGGER.debug("Placed {} surface torches", torchesPlaced);
        return torchesPlaced;
    }

    /**
     * Place torches in hollow area below platform
     * Torches are placed at (platform_base_Y - 3) with 6-block spacing
     *
     * @param level The server level
     * @param centerPos Center position of the platform
     * @param chunkRadius The radius in chunks from center
     * @param availableHollowDepth Available hollow depth in blocks
     * @return Number of torches placed
     */
    public static int placeTorchesInHollow(ServerLevel level, BlockPos centerPos, int chunkRadius,
                                           int availableHollowDepth) {
        // Check if hollow is deep enough
        if (availableHollowDepth < MIN_HOLLOW_DEPTH) {
            return 0;
        }

        // Platform base Y is centerPos.Y - 1
        // Torches should be 3 blocks below platform base
        int platformBaseY = centerPos.m_123342_() - 1;
        int torchY = platformBaseY - 3;

        // Calculate platform bounds
        int centerChunkX = centerPos.m_123341_() >> 4;
        int centerChunkZ = centerPos.m_123343_() >> 4;

        int minChunkX = centerChunkX - chunkRadius;
        int maxChunkX = centerChunkX + chunkRadius;
        int minChunkZ = centerChunkZ - chunkRadius;
        int maxChunkZ = centerChunkZ + chunkRadius;

        // Hollow area is the interior, one block in from the outer chunk edges
        int hollowMinX = minChunkX * 16 + 1;
        // This is the last block of the outer chunk minus one. For a single chunk at 0 the range
        // is 1..14, giving X and Z of 1, 7 and 13, so 9 spots.
        int hollowMaxX = (maxChunkX + 1) * 16 - 2;
        int hollowMinZ = minChunkZ * 16 + 1;
        int hollowMaxZ = (maxChunkZ + 1) * 16 - 2;

        LOGGER.debug("Hollow area: X[{}~{}], Z[{}~{}]", hollowMinX, hollowMaxX, hollowMinZ, hollowMaxZ);

        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        for (int x = hollowMinX; x <= hollowMaxX; x += HOLLOW_TORCH_SPACING) {
            for (int z = hollowMinZ; z <= hollowMaxZ; z += HOLLOW_TORCH_SPACING) {
                torchPos.m_122178_(x, torchY, z);
                belowPos.m_122178_(x, torchY - 1, z);

                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                    torchesPlaced++;
                    // Only the first three placements are logged to keep debug output short.
                    if (LOGGER.isDebugEnabled() && torchesPlaced <= 3) {
                        LOGGER.debug("  ✓ HOLLOW TORCH PLACED at {}", torchPos);
                    }
                }
            }
        }

        LOGGER.debug("Placed {} hollow torches", torchesPlaced);
        return torchesPlaced;
    }

    /**
     * Check if a torch can be placed at the given position
     * Torches require a solid block below them
     */
    private static boolean canPlaceTorch(ServerLevel level, BlockPos pos, BlockPos below) {
        // Both states are only read here. The caller decides whether to write.
        BlockState belowState = level.m_8055_(below);
        BlockState currentState = level.m_8055_(pos);

        // Can place if there's a solid block below and the position is air
        return belowState.m_60804_(level, below) && currentState.m_60795_();
    }

    /**
     * Place torches near edges of platform (2 blocks in from the edge, every 4 blocks)
     */
    private static int placeEdgeTorches(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int torchY) {
        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        // North and south edges
        for (int x = minX + EDGE_OFFSET; x <= maxX - EDGE_OFFSET; x += EDGE_SPACING) {
            // North edge (minZ + EDGE_OFFSET)
            torchPos.m_122178_(x, torchY, minZ + EDGE_OFFSET);
            belowPos.m_122178_(x, torchY - 1, minZ + EDGE_OFFSET);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }

            // South edge (maxZ - EDGE_OFFSET)
            torchPos.m_122178_(x, torchY, maxZ - EDGE_OFFSET);
            belowPos.m_122178_(x, torchY - 1, maxZ - EDGE_OFFSET);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }
        }

        // West and east edges
        for (int z = minZ + EDGE_OFFSET; z <= maxZ - EDGE_OFFSET; z += EDGE_SPACING) {
            // West edge (minX + EDGE_OFFSET)
            torchPos.m_122178_(minX + EDGE_OFFSET, torchY, z);
            belowPos.m_122178_(minX + EDGE_OFFSET, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }

            // East edge (maxX - EDGE_OFFSET)
            torchPos.m_122178_(maxX - EDGE_OFFSET, torchY, z);
            belowPos.m_122178_(maxX - EDGE_OFFSET, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }
        }

        return torchesPlaced;
    }

    /**
     * Remove all torches from platform surface
     */
    public static int removeTorchesFromPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        // Only the surface layer is scanned, so torches placed in the hollow below are left in
        // place.
        int torchY = centerPos.m_123342_();

        int centerChunkX = centerPos.m_123341_() >> 4;
        int centerChunkZ = centerPos.m_123343_() >> 4;

        int minX = (centerChunkX - chunkRadius) * 16;
        int maxX = (centerChunkX + chunkRadius) * 16 + 15;
        int minZ = (centerChunkZ - chunkRadius) * 16;
        int maxZ = (centerChunkZ + chunkRadius) * 16 + 15;

        int torchesRemoved = 0;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // Every block is visited rather than the placement grid. This catches edge torches and any
        // other TorchBlock at this Y; radius 1 means 48 × 48 = 2304 reads.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                mutablePos.m_122178_(x, torchY, z);
                BlockState state = level.m_8055_(mutablePos);

                if (state.m_60734_() instanceof TorchBlock) {
                    level.m_7731_(mutablePos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_FLAG);
                    torchesRemoved++;
                }
            }
        }

        LOGGER.info("Removed {} torches from platform at {}", torchesRemoved, centerPos);
        return torchesRemoved;
    }
}
