/*
 * Validates a player's request and reshapes a rectangular area next to a FreePlatformBlock. It
 * fills or hollows the layers below, can clear the layers above, and lays a one-block-thick floor.
 * The floor comes from a built-in pattern, a stored StructureTemplate or a smooth-stone default.
 * handleGeneration runs the steps in a fixed order: corner from facing, AreaBounds, processBlocks,
 * floor, torches, then the effect. Torches are placed after the floor so canPlaceTorch sees the
 * finished surface below them. processBlocks skips the platform block, which is removed only at
 * the end of a chain of one-tick TickTasks, about PARTICLE_DURATION_TICKS ticks later.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.blueprint.SchematicManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreePlatformGenerationHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(FreePlatformGenerationHandler.class);
    /**
     * Upper bound for each of sizeX and sizeZ, so one request covers at most 256 × 256 columns.
     */
    private static final int MAX_SIZE = 256;
    private static final int PARTICLE_DURATION_TICKS = 100;
    private static final int BLOCK_UPDATE_CLIENTS = 2;
    private static final int BLOCK_UPDATE_ALL = 3;
    /**
     * Hollowing needs at least this fill depth. With HOLLOW_LAYERS = 3, a depth of 4 hollows
     * platformY-1 to platformY-3 and leaves platformY-4 solid, which is also the layer the hollow
     * torches stand on.
     */
    private static final int MIN_HOLLOW_DEPTH = 4;
    private static final int HOLLOW_LAYERS = 3;
    /**
     * Caps clearHeight and fillDepth, so the vertical loop in processBlocks spans at most 201
     * layers (100 below, the floor row, 100 above).
     */
    private static final int MAX_VERTICAL = 100;

    /**
     * Entry point, run from the packet's queued work. Each validation failure returns before any
     * block changes. After validation, an exception is logged and shown in chat, but blocks
     * already changed by earlier steps stay changed.
     */
    public static void handleGeneration(
        ServerPlayer player,
        BlockPos platformPos,
        String schematic,
        int sizeX,
        int sizeZ,
        boolean clearAbove,
        int clearHeight,
        int fillDepth,
        boolean placeTorches,
        boolean hollow) {

        // The packet passes the sender straight through, so a request without a sender ends here.
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate free platform");
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(platformPos);

        // Stops any edit when the position does not hold a FreePlatformBlock; the FACING read
        // below also depends on that block's property.
        if (!(state.m_60734_() instanceof FreePlatformBlock)) {
            player.m_213846_(Component.m_237113_("§cError: Can only use on free platform blocks!"));
            LOGGER.warn("Block at {} is not a free platform block", platformPos);
            return;
        }

        // For example, sizeX 0 or 257 is rejected, while 1 and 256 are accepted.
        if (sizeX <= 0 || sizeZ <= 0 || sizeX > MAX_SIZE || sizeZ > MAX_SIZE) {
            player.m_213846_(Component.m_237113_("§cError: Invalid size! Must be 1-" + MAX_SIZE));
            return;
        }

        if (clearHeight < 0 || fillDepth < 0 || clearHeight > MAX_VERTICAL || fillDepth > MAX_VERTICAL) {
            player.m_213846_(Component.m_237113_("§cError: Invalid clear height or fill depth! Must be 0-" + MAX_VERTICAL));
            return;
        }

        LOGGER.info("Player {} generating free platform at {} with size {}x{}, schematic {}",
            player.m_7755_().getString(), platformPos, sizeX, sizeZ, schematic);

        try {
            Direction facing = state.m_61143_(FreePlatformBlock.FACING);
            // Gives the minimum-X, minimum-Z corner at the platform block's height. For a SOUTH
            // facing block at (10,64,10) with size 5×3, the corner is (6,64,8), so the area spans
            // x 6..10 and z 8..10.
            BlockPos cornerPos = calculateCornerPosition(platformPos, facing, sizeX, sizeZ);

            AreaBounds bounds = new AreaBounds(cornerPos, sizeX, sizeZ, clearHeight, fillDepth);

            // Writes only rows below and above platformY, so the floor row is left for the floor
            // step.
            processBlocks(level, bounds, platformPos, clearAbove, fillDepth, hollow);

            applySchematicOrPattern(level, cornerPos, schematic, sizeX, sizeZ);

            if (placeTorches) {
                int torchCount = placeTorchesOnFreePlatform(level, cornerPos, sizeX, sizeZ);
                // Uses the same condition as processBlocks' shouldBeHollow, so hollow torches are
                // only attempted when the hollow layers were actually cleared.
                if (hollow && fillDepth >= MIN_HOLLOW_DEPTH) {
                    torchCount += placeTorchesInFreeHollow(level, cornerPos, sizeX, sizeZ, fillDepth);
                }
                LOGGER.debug("Placed {} torches", torchCount);
            }

            // Only starts the timed effect; the platform block is still present when the success
            // message is sent.
            spawnFireworkParticlesAndDestroy(level, platformPos);

            player.m_213846_(Component.m_237113_("§aFree platform generated successfully!"));
            LOGGER.info("Free platform generated successfully at {}", platformPos);

        } catch (Exception e) {
            LOGGER.error("Error generating free platform", e);
            player.m_213846_(Component.m_237113_("§cError generating platform: " + e.getMessage()));
        }
    }

    /**
     * NORTH, and any facing not listed, treat the block itself as the minimum corner. EAST shifts
     * back along X by sizeX-1, WEST back along Z by sizeZ-1, and SOUTH along both, so the block
     * always sits on the area's boundary.
     */
    private static BlockPos calculateCornerPosition(BlockPos blockPos, Direction facing, int sizeX, int sizeZ) {
        return switch (facing) {
            case NORTH -> blockPos;
            case SOUTH -> blockPos.m_7918_(-(sizeX - 1), 0, -(sizeZ - 1));
            case EAST -> blockPos.m_7918_(-(sizeX - 1), 0, 0);
            case WEST -> blockPos.m_7918_(0, 0, -(sizeZ - 1));
            default -> blockPos;
        };
    }

    /**
     * Tries sources in order: a built-in name with a resolvable type, then a stored template, then
     * the default fill. A built-in name whose type lookup returns null falls through to the
     * template lookup.
     */
    private static void applySchematicOrPattern(ServerLevel level, BlockPos cornerPos, String schematic, int sizeX, int sizeZ) {
        // The floor is the layer one below the corner, the same row AreaBounds calls platformY.
        int platformY = cornerPos.m_123342_() - 1;
        
        if (BuiltInSchematics.isFreeBuiltIn(schematic)) {
            BuiltInSchematics.FreeBuiltInType type = BuiltInSchematics.getFreeType(schematic);
            if (type != null) {
                BuiltInSchematics.applyFree(level, cornerPos, type, sizeX, sizeZ);
                LOGGER.info("Applied free built-in schematic '{}' at {}", schematic, cornerPos);
                return;
            }
        }
        
        SchematicManager manager = SchematicManager.get(level.m_7654_());
        // An unknown name yields null and leads to the default fill below.
        StructureTemplate template = manager.getSchematics().get(schematic);
        
        if (template != null) {
            Vec3i templateSize = template.m_163801_();
            
            // Only single-layer templates are placed; a taller one gets the default fill instead.
            if (templateSize.m_123342_() != 1) {
                LOGGER.warn("Schematic '{}' height is not 1, using default fill", schematic);
                applyDefaultFill(level, cornerPos, sizeX, sizeZ, platformY);
                return;
            }
            
            BlockPos placePos = new BlockPos(cornerPos.m_123341_(), platformY, cornerPos.m_123343_());
            
            StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74379_(Rotation.NONE)
                .m_74377_(Mirror.NONE)
                .m_74392_(true)
                .m_163782_(false);
            
            // Remember bedrock under the template so it can be restored after placement
            List<BlockPos> bedrockPositions = new ArrayList<>();
            // Scans only the overlap of template and area. For example, a 4×4 template on a 10×3
            // area scans 4×3 columns.
            int actualSizeX = Math.min(sizeX, templateSize.m_123341_());
            int actualSizeZ = Math.min(sizeZ, templateSize.m_123343_());
            
            for (int x = 0; x < actualSizeX; x++) {
                for (int z = 0; z < actualSizeZ; z++) {
                    BlockPos worldPos = placePos.m_7918_(x, 0, z);
                    if (level.m_8055_(worldPos).m_60713_(Blocks.f_50752_)) {
                        bedrockPositions.add(worldPos.m_7949_());
                    }
                }
            }
            
            // The template is placed at its own full size with BLOCK_UPDATE_ALL, after the
            // f_50752_ positions were recorded.
            template.m_230328_(level, placePos, placePos, settings, level.f_46441_, BLOCK_UPDATE_ALL);
            
            // Puts f_50752_ back at every recorded position the placement may have overwritten.
            for (BlockPos pos : bedrockPositions) {
                level.m_7731_(pos, Blocks.f_50752_.m_49966_(), BLOCK_UPDATE_ALL);
            }
            
            // When the template is smaller than the area on either axis, the uncovered columns
            // still get smooth stone.
            if (templateSize.m_123341_() < sizeX || templateSize.m_123343_() < sizeZ) {
                fillRemainingArea(level, cornerPos, sizeX, sizeZ, templateSize.m_123341_(), templateSize.m_123343_(), platformY);
            }
            
            LOGGER.info("Applied custom schematic '{}' at {}", schematic, cornerPos);
        } else {
            applyDefaultFill(level, cornerPos, sizeX, sizeZ, platformY);
        }
    }
    
    /**
     * Covers every floor column of the area with smooth stone, except columns already holding
     * f_50752_.
     */
    private static void applyDefaultFill(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ, int platformY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState smoothStone = Blocks.f_50470_.m_49966_();
        
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                pos.m_122178_(cornerPos.m_123341_() + x, platformY, cornerPos.m_123343_() + z);
                if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
                    level.m_7731_(pos, smoothStone, BLOCK_UPDATE_CLIENTS);
                }
            }
        }
    }
    
    /**
     * Skips the rectangle the template covers, starting at the corner, and fills the L-shaped
     * rest. For example, a 10×10 area with a 6×4 template fills 100 − 24 = 76 columns, again
     * leaving f_50752_ untouched.
     */
    private static void fillRemainingArea(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ, 
                                          int schematicSizeX, int schematicSizeZ, int platformY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState smoothStone = Blocks.f_50470_.m_49966_();
        
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                if (x < schematicSizeX && z < schematicSizeZ) continue;
                
                pos.m_122178_(cornerPos.m_123341_() + x, platformY, cornerPos.m_123343_() + z);
                if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
                    level.m_7731_(pos, smoothStone, BLOCK_UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Inclusive bounds of the edited box. With corner (6,64,8), size 5×3, clearHeight 3 and
     * fillDepth 2, this gives x 6..10, z 8..10, platformY 63 and y 61..66.
     */
    private static class AreaBounds {
        final int minX, maxX, minZ, maxZ, minY, maxY, platformY;

        AreaBounds(BlockPos corner, int sizeX, int sizeZ, int clearHeight, int fillDepth) {
            this.minX = corner.m_123341_();
            this.maxX = corner.m_123341_() + sizeX - 1;
            this.minZ = corner.m_123343_();
            this.maxZ = corner.m_123343_() + sizeZ - 1;
            this.platformY = corner.m_123342_() - 1;
            this.minY = platformY - fillDepth;
            this.maxY = platformY + clearHeight;
        }
    }

    /**
     * Visits every cell of the box, column by column and bottom to top, and hands each cell to
     * processBlock. Cells holding f_50752_ and the platform block itself are never changed.
     */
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

                    processBlock(level, mutablePos, x, z, y, bounds, clearAbove, fillDepth, shouldBeHollow);
                }
            }
        }
    }

    /**
     * Rows below platformY within fillDepth become f_50069_, except that interior cells of the
     * hollow layers become f_50016_. Rows above platformY become f_50016_ only when clearAbove is
     * set. The platformY row is never written here.
     */
    private static void processBlock(ServerLevel level, BlockPos.MutableBlockPos pos, int x, int z, int y, AreaBounds bounds, boolean clearAbove, int fillDepth, boolean shouldBeHollow) {
        if (y < bounds.platformY && y >= bounds.platformY - fillDepth) {
            // Hollow layers keep only their outer walls
            if (shouldBeHollow && isInHollowZone(y, bounds.platformY)) {
                if (isOuterEdge(x, z, bounds)) {
                    level.m_7731_(pos, Blocks.f_50069_.m_49966_(), BLOCK_UPDATE_CLIENTS);
                } else {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_CLIENTS);
                }
            } else {
                level.m_7731_(pos, Blocks.f_50069_.m_49966_(), BLOCK_UPDATE_CLIENTS);
            }
        }
        else if (y != bounds.platformY && clearAbove && y > bounds.platformY && y <= bounds.maxY) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_CLIENTS);
        }
    }

    /**
     * True for the three rows directly under the floor; for platformY 63 that is y 60 to 62.
     */
    private static boolean isInHollowZone(int y, int platformY) {
        int distanceFromPlatform = platformY - y;
        return distanceFromPlatform >= 1 && distanceFromPlatform <= HOLLOW_LAYERS;
    }

    /**
     * Perimeter columns of the area, which stay as walls in the hollow layers. When an area is 1
     * or 2 wide, every column is on the perimeter, so nothing gets hollowed.
     */
    private static boolean isOuterEdge(int x, int z, AreaBounds bounds) {
        return x == bounds.minX || x == bounds.maxX || z == bounds.minZ || z == bounds.maxZ;
    }

    /**
     * Places torches on a grid with 8-block spacing from the corner, one block above the floor. A
     * 20-wide area, for example, gets x offsets 0, 8 and 16. The returned count includes only
     * torches actually placed, grid and edge together.
     */
    private static int placeTorchesOnFreePlatform(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ) {
        int torchY = cornerPos.m_123342_();
        int minX = cornerPos.m_123341_();
        int minZ = cornerPos.m_123343_();
        int maxX = minX + sizeX - 1;
        int maxZ = minZ + sizeZ - 1;
        int torchCount = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x += 8) {
            for (int z = minZ; z <= maxZ; z += 8) {
                torchPos.m_122178_(x, torchY, z);
                belowPos.m_122178_(x, torchY - 1, z);
                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                    torchCount++;
                }
            }
        }
        torchCount += placeEdgeTorches(level, minX, maxX, minZ, maxZ, torchY);
        return torchCount;
    }

    /**
     * Places torches on the lowest hollow layer, platformY-3, standing on the solid layer beneath.
     * The grid has 6-block spacing and is inset one block from the walls. For sizeX 14 the allowed
     * offsets are 1..12, so x offsets 1 and 7 are used; a size of 2 or less gives an empty range
     * and 0 torches.
     */
    private static int placeTorchesInFreeHollow(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ, int fillDepth) {
        // Returns 0 for any caller with a shallow fill, matching the condition used in
        // handleGeneration.
        if (fillDepth < MIN_HOLLOW_DEPTH) return 0;
        
        int platformY = cornerPos.m_123342_() - 1;
        int torchY = platformY - HOLLOW_LAYERS;
        int minX = cornerPos.m_123341_() + 1;
        int maxX = cornerPos.m_123341_() + sizeX - 2;
        int minZ = cornerPos.m_123343_() + 1;
        int maxZ = cornerPos.m_123343_() + sizeZ - 2;
        int torchCount = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        for (int x = minX; x <= maxX; x += 6) {
            for (int z = minZ; z <= maxZ; z += 6) {
                torchPos.m_122178_(x, torchY, z);
                belowPos.m_122178_(x, torchY - 1, z);
                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                    torchCount++;
                }
            }
        }
        return torchCount;
    }

    /**
     * Both the state below and the state at the position must pass their checks. The world is read
     * at call time, so the result reflects everything placed earlier, including torches from the
     * grid pass.
     */
    private static boolean canPlaceTorch(ServerLevel level, BlockPos pos, BlockPos below) {
        BlockState belowState = level.m_8055_(below);
        BlockState currentState = level.m_8055_(pos);
        return belowState.m_60804_(level, below) && currentState.m_60795_();
    }

    /**
     * Adds rows of torches inset 2 blocks from each side, 4 apart. For minX 0 and maxX 10, the x
     * values are 2 and 6, each tried at minZ+2 and at maxZ-2. Areas narrower than 5 blocks on an
     * axis skip that axis's loop. When the size is exactly 5, both rows fall on the same line, and
     * the second attempt sees the first torch.
     */
    private static int placeEdgeTorches(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int torchY) {
        int count = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();
        int edgeOffset = 2;
        int edgeSpacing = 4;

        for (int x = minX + edgeOffset; x <= maxX - edgeOffset; x += edgeSpacing) {
            torchPos.m_122178_(x, torchY, minZ + edgeOffset);
            belowPos.m_122178_(x, torchY - 1, minZ + edgeOffset);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                count++;
            }

            torchPos.m_122178_(x, torchY, maxZ - edgeOffset);
            belowPos.m_122178_(x, torchY - 1, maxZ - edgeOffset);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                count++;
            }
        }

        for (int z = minZ + edgeOffset; z <= maxZ - edgeOffset; z += edgeSpacing) {
            torchPos.m_122178_(minX + edgeOffset, torchY, z);
            belowPos.m_122178_(minX + edgeOffset, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                count++;
            }

            torchPos.m_122178_(maxX - edgeOffset, torchY, z);
            belowPos.m_122178_(maxX - edgeOffset, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), BLOCK_UPDATE_ALL);
                count++;
            }
        }

        return count;
    }

    /**
     * Plays the start sound once, then starts the tick chain at 0 with an immutable copy of the
     * position. Each queued task holds that copy for the whole 100 ticks.
     */
    private static void spawnFireworkParticlesAndDestroy(ServerLevel level, BlockPos platformPos) {
        BlockPos immutablePos = platformPos.m_7949_();
        level.m_5594_(null, immutablePos, SoundEvents.f_11932_,
            SoundSource.BLOCKS, 1.0F, 1.0F);
        scheduleParticleTask(level, immutablePos, 0);
    }

    // Re-schedules itself each tick until the effect duration has passed, then removes the block
    private static void scheduleParticleTask(ServerLevel level, BlockPos pos, int ticksPassed) {
        // If the server reference is null or fails its check, the chain stops and the platform
        // block is left in place.
        if (level.m_7654_() == null || !level.m_7654_().m_130010_()) {
            return;
        }

        if (ticksPassed >= PARTICLE_DURATION_TICKS) {
            destroyPlatformBlock(level, pos);
            return;
        }

        // Spawns particles on even ticks only, giving 50 bursts over the 100 ticks.
        if (ticksPassed % 2 == 0) {
            spawnParticles(level, pos, ticksPassed);
        }

        // nextTick is a separate final copy that the lambda captures. Each task queues exactly one
        // successor, so only one chain runs per request.
        int nextTick = ticksPassed + 1;
        level.m_7654_().m_6937_(new TickTask(
            level.m_7654_().m_129921_() + 1,
            () -> scheduleParticleTask(level, pos, nextTick)
        ));
    }

    /**
     * Three points lie 2 radians apart on a 0.5-block circle, which turns 0.1 radian per tick.
     * They rise from the block centre toward 2 blocks above it over the duration; at tick 50,
     * offsetY is 1.0. Each point gets both particle types.
     */
    private static void spawnParticles(ServerLevel level, BlockPos pos, int currentTick) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        for (int i = 0; i < 3; i++) {
            double angle = (currentTick * 0.1 + i * 2.0) % (Math.PI * 2);
            double radius = 0.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = (currentTick / (double)PARTICLE_DURATION_TICKS) * 2.0;

            level.m_8767_(
                ParticleTypes.f_123815_,
                x + offsetX,
                y + offsetY,
                z + offsetZ,
                1,
                0, 0, 0,
                0.02
            );

            level.m_8767_(
                ParticleTypes.f_175828_,
                x + offsetX,
                y + offsetY,
                z + offsetZ,
                1,
                0, 0, 0,
                0.0
            );
        }
    }

    /**
     * The block is replaced with f_50016_ only if it is still a FreePlatformBlock, so a block
     * changed during the 100 ticks is left alone and no message is logged.
     */
    private static void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
        if (level.m_7654_() == null || !level.m_7654_().m_130010_()) {
            return;
        }

        if (level.m_8055_(pos).m_60734_() instanceof FreePlatformBlock) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_ALL);
            level.m_5594_(null, pos, SoundEvents.f_11928_,
                SoundSource.BLOCKS, 1.0F, 1.0F);

            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 0.5;
            double z = pos.m_123343_() + 0.5;

            for (int i = 0; i < 20; i++) {
                // Each offset is a random value shifted to be centred on zero and scaled by 2, so
                // the 20 burst particles spread around the block centre.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                level.m_8767_(
                    ParticleTypes.f_123815_,
                    x + offsetX,
                    y + offsetY,
                    z + offsetZ,
                    1,
                    0, 0, 0,
                    0.1
                );
            }

            LOGGER.info("Free platform block destroyed after particle effect at {}", pos);
        }
    }
}
