/*
 * Builds a platform around a platform block on the server. It checks the request, sizes a square
 * area in whole chunks from the chosen schematic, fills or hollows the layers below the platform
 * level, optionally clears the layers above, applies the schematic on the platform layer and
 * optionally places torches. It then plays a sound and runs a self-rescheduling tick task that
 * draws a rising particle spiral for 100 ticks before removing the platform block. A failed check
 * stops the request with a chat message, and an exception from any later step is logged and
 * reported the same way.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.util.TorchPlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformGenerationHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformGenerationHandler.class);
    /**
     * Largest accepted radius in chunks around the centre chunk, which allows at most an 11 by 11
     * chunk area.
     */
    private static final int MAX_CHUNK_RADIUS = 5;
    private static final int PARTICLE_DURATION_TICKS = 100;
    /**
     * Flags for the block-setting call: bulk terrain edits use BLOCK_UPDATE_CLIENTS, and only the
     * final removal of the platform block uses BLOCK_UPDATE_ALL.
     */
    private static final int BLOCK_UPDATE_CLIENTS = 2;
    private static final int BLOCK_UPDATE_ALL = 3;
    /**
     * Hollowing needs at least this fill depth so the three hollow layers sit above at least one
     * solid floor; with depth 4, layers 1 to 3 below the platform layer are hollow and layer 4
     * stays solid.
     */
    private static final int MIN_HOLLOW_DEPTH = 4;
    private static final int HOLLOW_LAYERS = 3;
    /**
     * Upper bound for both clearHeight and fillDepth, which arrive from a client packet and set
     * how many layers the loop visits.
     */
    private static final int MAX_VERTICAL = 100;

    public static void handleGeneration(ServerPlayer player, BlockPos platformPos, String schematic,
                                        boolean clearAbove, int clearHeight, int fillDepth, boolean placeTorches,
                                        boolean hollow) {
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate platform");
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(platformPos);

        // The whole operation is anchored on an existing platform block; any other block at the
        // position ends the request before anything changes.
        if (!(state.m_60734_() instanceof PlatformBlock)) {
            player.m_213846_(Component.m_237113_("§cError: Can only use on platform blocks!"));
            LOGGER.warn("Block at {} is not a platform block, it's: {}", platformPos, state.m_60734_().m_49954_().getString());
            return;
        }

        if (clearHeight < 0 || fillDepth < 0 || clearHeight > MAX_VERTICAL || fillDepth > MAX_VERTICAL) {
            player.m_213846_(Component.m_237113_("§cError: Invalid clear height or fill depth! Must be 0-" + MAX_VERTICAL));
            return;
        }

        LOGGER.info("Player {} generating platform at {} with schematic {}, hollow={}",
                player.m_7755_().getString(), platformPos, schematic, hollow);

        try {
            SchematicManager schematicManager = SchematicManager.get(level.m_7654_());
            if (!schematicManager.setActiveSchematic(schematic)) {
                player.m_213846_(Component.m_237113_("§cError: Schematic '" + schematic + "' not found!"));
                return;
            }

            int chunkRadius = calculateChunkRadius(schematicManager, schematic, player);
            // A negative radius is the error signal from calculateChunkRadius, which has already
            // told the player why.
            if (chunkRadius < 0) return;

            AreaBounds bounds = new AreaBounds(platformPos, chunkRadius, clearHeight, fillDepth);
            // Terrain is edited first, but processBlock never touches the platform layer itself;
            // that layer is left to applySchematic at bounds.platformY.
            processBlocks(level, bounds, platformPos, clearAbove, fillDepth, hollow);

            schematicManager.applySchematic(level, platformPos, bounds.platformY, chunkRadius);

            if (placeTorches) {
                int torchCount = TorchPlacer.placeTorchesOnPlatform(level, platformPos, chunkRadius);
                if (hollow && fillDepth >= MIN_HOLLOW_DEPTH) {
                    torchCount += TorchPlacer.placeTorchesInHollow(level, platformPos, chunkRadius, fillDepth);
                }
                LOGGER.debug("Placed {} torches", torchCount);
            }

            // Starts the delayed removal; the platform block is still present at this point, and
            // the success message below is sent before it disappears.
            spawnFireworkParticlesAndDestroy(level, platformPos);

            player.m_213846_(Component.m_237113_("§aPlatform generated successfully!"));
            LOGGER.info("Platform generated successfully at {}", platformPos);
        } catch (Exception e) {
            LOGGER.error("Error generating platform", e);
            player.m_213846_(Component.m_237113_("§cError generating platform: " + e.getMessage()));
        }
    }

    private static int calculateChunkRadius(SchematicManager manager, String schematic, ServerPlayer player) {
        if ("default".equals(schematic)) return PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();

        SchematicManager.SchematicInfo info = manager.getSchematicInfo(schematic);
        if (info == null) {
            player.m_213846_(Component.m_237113_("§cError: Cannot get schematic info!"));
            return -1;
        }

        if (info.getSize().m_123342_() != 1) {
            player.m_213846_(Component.m_237113_("§cError: Schematic height must be 1! Current: " + info.getSize().m_123342_()));
            return -1;
        }

        int sizeX = info.getSize().m_123341_();
        int sizeZ = info.getSize().m_123343_();

        if (sizeX != sizeZ) {
            player.m_213846_(Component.m_237113_("§cError: Schematic must be square!"));
            return -1;
        }

        if (sizeX % 16 != 0) {
            player.m_213846_(Component.m_237113_("§cError: Schematic size must be multiple of 16!"));
            return -1;
        }

        // Worked values: 48 blocks wide gives 3 chunks and radius 1; 176 gives 11 chunks and
        // radius 5, the largest accepted; 208 gives radius 6 and is rejected. Integer division
        // rounds an even chunk count down, so 32 (2 chunks) yields radius 0.
        int chunks = sizeX / 16;
        int radius = (chunks - 1) / 2;

        if (radius < 0 || radius > MAX_CHUNK_RADIUS) {
            player.m_213846_(Component.m_237113_("§cError: Schematic size exceeds limit! Max: " +
                    (MAX_CHUNK_RADIUS * 2 + 1) + "x" + (MAX_CHUNK_RADIUS * 2 + 1) + " chunks"));
            return -1;
        }

        return radius;
    }

    /**
     * Inclusive block and chunk limits of the square area; the loops and the edge test compare
     * against them with <= and ==.
     */
    private static class AreaBounds {
        final int minX, maxX, minZ, maxZ, minY, maxY, platformY;
        final int minChunkX, maxChunkX, minChunkZ, maxChunkZ;

        AreaBounds(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
            // Arithmetic shift rounds toward negative infinity, so x = -1 lands in chunk -1 and x
            // = 37 lands in chunk 2.
            int chunkX = center.m_123341_() >> 4;
            int chunkZ = center.m_123343_() >> 4;

            this.minChunkX = chunkX - chunkRadius;
            this.maxChunkX = chunkX + chunkRadius;
            this.minChunkZ = chunkZ - chunkRadius;
            this.maxChunkZ = chunkZ + chunkRadius;

            // Block limits cover whole chunks: centre chunk 2 with radius 1 gives chunks 1 to 3,
            // so x runs from 16 to 63.
            this.minX = minChunkX * 16;
            this.maxX = (maxChunkX + 1) * 16 - 1;
            this.minZ = minChunkZ * 16;
            this.maxZ = (maxChunkZ + 1) * 16 - 1;

            // The platform layer is one below the platform block; fill goes down from it and
            // clearing goes up, so the platform block itself lies inside the clear range.
            this.platformY = center.m_123342_() - 1;
            this.minY = platformY - fillDepth;
            this.maxY = platformY + clearHeight;
        }
    }

    private static void processBlocks(ServerLevel level, AreaBounds bounds, BlockPos platformPos, boolean clearAbove, int fillDepth, boolean hollow) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        boolean shouldBeHollow = hollow && fillDepth >= MIN_HOLLOW_DEPTH;

        for (int x = bounds.minX; x <= bounds.maxX; x++) {
            for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
                for (int y = bounds.minY; y <= bounds.maxY; y++) {
                    mutablePos.m_122178_(x, y, z);
                    BlockState currentState = level.m_8055_(mutablePos);

                    // bedrock stays, and the platform block stands until its effect removes it
                    if (currentState.m_60713_(Blocks.f_50752_) || mutablePos.equals(platformPos)) continue;
                    processBlock(level, mutablePos, y, bounds, clearAbove, fillDepth, shouldBeHollow);
                }
            }
        }
    }

    private static void processBlock(ServerLevel level, BlockPos.MutableBlockPos pos, int y,
                                     AreaBounds bounds, boolean clearAbove, int fillDepth, boolean shouldBeHollow) {
        // The fill range is the fillDepth layers strictly below the platform layer; platformY 63
        // with depth 4 covers y 59 to 62.
        if (y < bounds.platformY && y >= bounds.platformY - fillDepth) {
            // Inside the hollow layers only the area's outer ring gets the fill block, forming a
            // wall, while everything inside gets the same state used to clear above the platform.
            if (shouldBeHollow && isInHollowZone(y, bounds.platformY)) {
                if (isOuterEdge(pos, bounds)) {
                    level.m_7731_(pos, Blocks.f_50069_.m_49966_(), BLOCK_UPDATE_CLIENTS);
                } else {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_CLIENTS);
                }
            } else {
                level.m_7731_(pos, Blocks.f_50069_.m_49966_(), BLOCK_UPDATE_CLIENTS);
            }
        } else if (y != bounds.platformY && clearAbove && y > bounds.platformY && y <= bounds.maxY) {
            // Reached only for layers above the platform layer up to maxY, and only when
            // clearAbove is set; otherwise those blocks keep their current state.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_CLIENTS);
        }
    }

    private static boolean isInHollowZone(int y, int platformY) {
        int distanceFromPlatform = platformY - y;
        return distanceFromPlatform >= 1 && distanceFromPlatform <= HOLLOW_LAYERS;
    }

    private static boolean isOuterEdge(BlockPos pos, AreaBounds bounds) {
        // Masking gives the position inside its chunk as 0 to 15 even for negative coordinates; x
        // = -1 gives 15.
        int relX = pos.m_123341_() & 0xF;
        int relZ = pos.m_123343_() & 0xF;
        int currentChunkX = pos.m_123341_() >> 4;
        int currentChunkZ = pos.m_123343_() >> 4;

        // True only on the outermost ring of the whole area, not on inner chunk borders: with
        // minChunkX 1, x = 16 is an edge but x = 32 is not.
        return (currentChunkX == bounds.minChunkX && relX == 0) ||
                (currentChunkX == bounds.maxChunkX && relX == 15) ||
                (currentChunkZ == bounds.minChunkZ && relZ == 0) ||
                (currentChunkZ == bounds.maxChunkZ && relZ == 15);
    }

    private static void spawnFireworkParticlesAndDestroy(ServerLevel level, BlockPos platformPos) {
        BlockPos immutablePos = platformPos.m_7949_();

        level.m_5594_(null, immutablePos, SoundEvents.f_11932_,
                SoundSource.BLOCKS, 1.0F, 1.0F);

        // The tick counter starts at 0; the task chain itself ends the effect and removes the
        // block.
        scheduleParticleTask(level, immutablePos, 0);
    }

    // 每 tick 重新调度一次，服务器停止时取消
    private static void scheduleParticleTask(ServerLevel level, BlockPos pos, int ticksPassed) {
        if (level.m_7654_() == null || !level.m_7654_().m_130010_()) {
            LOGGER.debug("Server stopped, cancelling particle effect at {}", pos);
            return;
        }

        // After PARTICLE_DURATION_TICKS steps, about five seconds at 20 ticks per second, the
        // chain ends by removing the block instead of rescheduling.
        if (ticksPassed >= PARTICLE_DURATION_TICKS) {
            destroyPlatformBlock(level, pos);
            return;
        }

        if (ticksPassed % 2 == 0) {
            spawnParticles(level, pos, ticksPassed);
        }

        int nextTick = ticksPassed + 1;
        // Each task targets the next server tick, so the chain advances once per tick and keeps no
        // shared state; the count travels in nextTick.
        level.m_7654_().m_6937_(new TickTask(
                level.m_7654_().m_129921_() + 1,
                () -> scheduleParticleTask(level, pos, nextTick)
        ));
    }

    private static void spawnParticles(ServerLevel level, BlockPos pos, int currentTick) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        for (int i = 0; i < 3; i++) {
            // Three points spaced 2 radians apart circle the block centre at radius 0.5, turning
            // 0.1 radian per tick.
            double angle = (currentTick * 0.1 + i * 2.0) % (2 * Math.PI);
            double radius = 0.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            // Rises linearly with the tick: 0 at tick 0, 1.0 at tick 50, and 1.96 at the last even
            // tick, 98.
            double offsetY = (currentTick / (double) PARTICLE_DURATION_TICKS) * 2.0;

            level.m_8767_(ParticleTypes.f_123815_,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1, 0, 0, 0, 0.02);
            level.m_8767_(ParticleTypes.f_175828_,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1, 0, 0, 0, 0.0);
        }
    }

    private static void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
        if (level.m_7654_() == null || !level.m_7654_().m_130010_()) {
            return;
        }

        // The block may have been broken or replaced during the 100 ticks; anything that is no
        // longer a platform block is left alone.
        if (level.m_8055_(pos).m_60734_() instanceof PlatformBlock) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_ALL);

            level.m_5594_(null, pos, SoundEvents.f_11928_,
                    SoundSource.BLOCKS, 1.0F, 1.0F);

            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 0.5;
            double z = pos.m_123343_() + 0.5;

            for (int i = 0; i < 20; i++) {
                // Offsets from -1 to 1 on each axis scatter the 20 particles within a 2-block cube
                // around the centre.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                level.m_8767_(ParticleTypes.f_123815_,
                        x + offsetX, y + offsetY, z + offsetZ,
                        1, 0, 0, 0, 0.1);
            }

            LOGGER.info("Platform block destroyed after particle effect at {}", pos);
        }
    }
}
