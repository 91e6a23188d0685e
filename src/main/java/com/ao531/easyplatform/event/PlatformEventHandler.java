/*
 * Opens a schematic-selection screen when a player right-clicks a PlatformBlock with an empty main
 * hand, and lays out patterned floors chunk by chunk. onRightClickBlock filters the click and
 * gathers schematic names from SchematicManager. buildSizeMap derives a size and chunk radius for
 * each name, and all of it goes with the clicked position to that one player in a
 * SchematicListPacket. generateCustomPlatform picks one theme from THEME_BLOCKS for the whole
 * platform, then builds a fresh PatternGenerator for each chunk in range. Each generator fixes its
 * pattern, block subset and spots in its constructor, and getBlockForPosition maps a chunk-local
 * column to a block state. Chunk edges get one shared border block, so patterns fill only the
 * inner 14 by 14 columns.
 */
package com.ao531.easyplatform.event;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "easyplatform")
public class PlatformEventHandler {
    /**
     * Six palettes; generateCustomPlatform picks one by a uniform index into values(), so a new
     * constant also needs a THEME_BLOCKS entry or the lookup returns null.
     */
    private enum ThemeType {
        CLASSIC_STONE,
        WARM_STONE,
        COOL_STONE,
        DARK_STONE,
        WOODEN_NATURAL,
        MODERN_MIX
    }

    /**
     * Filled once in the static block with six states per theme; PatternGenerator copies an array
     * into a list before shuffling, so these arrays keep their order across platforms.
     */
    private static final Map<ThemeType, BlockState[]> THEME_BLOCKS = new EnumMap<>(ThemeType.class);

    static {
        THEME_BLOCKS.put(ThemeType.CLASSIC_STONE, new BlockState[]{
                Blocks.f_50069_.m_49966_(), Blocks.f_50222_.m_49966_(),
                Blocks.f_50225_.m_49966_(), Blocks.f_50470_.m_49966_(),
                Blocks.f_50334_.m_49966_(), Blocks.f_50387_.m_49966_()
        });

        THEME_BLOCKS.put(ThemeType.WARM_STONE, new BlockState[]{
                Blocks.f_50122_.m_49966_(), Blocks.f_50175_.m_49966_(),
                Blocks.f_50062_.m_49966_(), Blocks.f_50471_.m_49966_(),
                Blocks.f_50076_.m_49966_(), Blocks.f_50352_.m_49966_()
        });

        THEME_BLOCKS.put(ThemeType.COOL_STONE, new BlockState[]{
                Blocks.f_50228_.m_49966_(), Blocks.f_50281_.m_49966_(),
                Blocks.f_50377_.m_49966_(), Blocks.f_50333_.m_49966_(),
                Blocks.f_152497_.m_49966_(), Blocks.f_50472_.m_49966_()
        });

        THEME_BLOCKS.put(ThemeType.DARK_STONE, new BlockState[]{
                Blocks.f_50734_.m_49966_(), Blocks.f_50730_.m_49966_(),
                Blocks.f_152550_.m_49966_(), Blocks.f_152555_.m_49966_(),
                Blocks.f_50379_.m_49966_(), Blocks.f_152551_.m_49966_()
        });

        THEME_BLOCKS.put(ThemeType.WOODEN_NATURAL, new BlockState[]{
                Blocks.f_50705_.m_49966_(), Blocks.f_50741_.m_49966_(),
                Blocks.f_50745_.m_49966_(), Blocks.f_50742_.m_49966_(),
                Blocks.f_50010_.m_49966_(), Blocks.f_50005_.m_49966_()
        });

        // Mixes states also listed under CLASSIC_STONE, COOL_STONE and WARM_STONE rather than
        // adding new ones.
        THEME_BLOCKS.put(ThemeType.MODERN_MIX, new BlockState[]{
                Blocks.f_50470_.m_49966_(), Blocks.f_50387_.m_49966_(),
                Blocks.f_50333_.m_49966_(), Blocks.f_50377_.m_49966_(),
                Blocks.f_50076_.m_49966_(), Blocks.f_50281_.m_49966_()
        });
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 只处理主手的点击事件，避免双手点击导致的重复处理
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        
        Level level = event.getLevel();
        // Returns when level.f_46443_ is true, so the packet below is only sent on levels where
        // that flag is clear.
        if (level.f_46443_) return;

        Player player = event.getEntity();
        // Null players and FakePlayer instances are skipped, so a FakePlayer can never open the
        // screen.
        if (player == null || player instanceof FakePlayer) return;

        // If either pattern match fails, nothing is sent and the event stays uncancelled.
        if (player instanceof ServerPlayer serverPlayer) {
            if (level instanceof ServerLevel serverLevel) {
                BlockPos pos = event.getPos();
                BlockState state = level.m_8055_(pos);

                // 检查是否点击了EasyPlatform的方块
                if (!(state.m_60734_() instanceof PlatformBlock)) {
                    // Returning here leaves the event uncancelled, so clicks on any other block
                    // keep their normal handling.
                    return;
                }

                // 检查玩家手中是否拿着物品，如果拿着物品不打开GUI
                if (!event.getItemStack().m_41619_()) {
                    return;
                }

                // 获取所有可用的图纸并构建尺寸信息
                SchematicManager schematicManager = SchematicManager.get(serverLevel.m_7654_());
                // Every name is sent in the list, but buildSizeMap only maps names whose info is
                // non-null, so the client can receive a name with no size entry.
                List<String> schematics = schematicManager.getAvailableSchematics();

                // 构建每个图纸的尺寸映射
                Map<String, SchematicListPacket.SchematicSize> sizeMap = buildSizeMap(schematicManager, schematics);

                // 发送图纸列表和平台位置到客户端，打开GUI
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SchematicListPacket(pos, schematics, sizeMap)
                );

                // Cancelled only after the send call; every earlier return leaves the event alone
                // for other listeners and default handling.
                event.setCanceled(true);
            }
        }
    }

    /**
     * 构建图纸尺寸映射，从SchematicManager获取信息并计算chunk范围
     */
    private static Map<String, SchematicListPacket.SchematicSize> buildSizeMap(
            SchematicManager schematicManager,
            List<String> schematics) {

        // Keyed by schematic name; a duplicate name in the list overwrites its earlier entry.
        Map<String, SchematicListPacket.SchematicSize> sizeMap = new HashMap<>();

        for (String schematicName : schematics) {
            SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(schematicName);
            // Names with no info are left out of the map rather than given a default size.
            if (info != null) {
                int sizeX = info.getSize().m_123341_();
                int sizeZ = info.getSize().m_123343_();

                // 计算chunk范围：如果图纸为正方形且尺寸是16的倍数，则为 (size/16 - 1)/2，否则为0（仅当前chunk）
                int chunkRadius = 0;
                // Only square footprints whose sides are multiples of 16 get a radius above zero;
                // a 48 by 32 or a 20 by 20 schematic keeps radius 0.
                if (sizeX % 16 == 0 && sizeZ % 16 == 0 && sizeX == sizeZ) {
                    int chunks = sizeX / 16;
                    // Integer division rounds even chunk counts down: 16 gives 1 chunk and radius
                    // 0, 32 gives 2 and radius 0, 48 gives 3 and radius 1, 80 gives 5 and radius
                    // 2, so radius r covers 2r+1 chunks per side.
                    chunkRadius = (chunks - 1) / 2;
                }

                // sizeX and sizeZ are passed through unchanged beside the radius, in the order
                // chunkRadius, sizeX, sizeZ.
                sizeMap.put(schematicName, new SchematicListPacket.SchematicSize(chunkRadius, sizeX, sizeZ));
            }
        }

        return sizeMap;
    }

    /**
     * Holds the random choices for one chunk: the constructor draws a center, a pattern, a block
     * subset of 2 to 4 entries and three square spots. getBlockForPosition then dispatches to the
     * per-pattern method, which reads those fields. Of the pattern methods, only MAZE draws from
     * random after construction.
     */
    private static class PatternGenerator {
        private final RandomSource random;
        private final int chunkX, chunkZ;
        private final PatternType pattern;
        private final int centerX, centerZ;
        private final BlockState[] limitedBlocks;
        private final BlockState primaryBlock, secondaryBlock;
        private final BlockState gridLineBlock, gridFillBlock;
        private final int[][] spotPositions;
        private final int[] spotRadii;

        private enum PatternType {
            CHECKERBOARD,
            HORIZONTAL_STRIPES,
            VERTICAL_STRIPES,
            DIAMOND,
            SMALL_CHECKERBOARD,
            RANDOM_SPOTS,
            CIRCULAR,
            WAVE,
            GRID,
            SYMMETRIC,
            RANDOM_PATCHES,
            FRACTAL,
            SPIRAL,
            CORNERS,
            CONCENTRIC,
            TRIANGLES,
            ZIGZAG,
            DIAGONAL,
            RANDOM_GRADIENT,
            FLOWER,
            GEOMETRIC,
            LAYERED,
            MAZE,
            HONEYCOMB,
            PIXEL_ART,
            TRI_CHECKERBOARD,
            CROSS_HATCH,
            RADIAL,
            TERRACED,
            MOSAIC,
            CIRCUIT,
            INTERFERENCE
        }

        public PatternGenerator(RandomSource random, int chunkX, int chunkZ, BlockState[] themeBlocks) {
            this.random = random;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            
            // centerX and centerZ fall in 1 to 13, inside the 0 to 13 relative range that the
            // pattern methods compare against.
            this.centerX = 1 + random.m_188503_(13);
            this.centerZ = 1 + random.m_188503_(13);
            
            // The order of draws (center, pattern, block subset, spots) fixes which outcome a
            // given random sequence produces; reordering these calls changes every chunk generated
            // from the same sequence.
            this.pattern = selectPattern();
            
            // 每个区块随机创建限制的方块集合（2-4种方块）
            this.limitedBlocks = createLimitedBlockSet(themeBlocks);
            
            // 预计算固定模式的方块
            this.primaryBlock = limitedBlocks[0];
            // The fallback to entry 0 only matters for a one-entry set; with the six-block themes
            // the subset has at least two distinct entries, so primary and secondary differ.
            this.secondaryBlock = limitedBlocks.length > 1 ? limitedBlocks[1] : limitedBlocks[0];
            this.gridLineBlock = limitedBlocks[0];
            this.gridFillBlock = limitedBlocks.length > 1 ? limitedBlocks[1] : limitedBlocks[0];
            
            // 预计算随机点位置（3个点，第一个在中心）
            int numSpots = 3;
            // Three spots: spot 0 sits on the center with radius 2, and the other two get
            // coordinates 0 to 13 and radius 1 or 2, so spots can overlap or reach the edge.
            spotPositions = new int[numSpots][2];
            spotRadii = new int[numSpots];
            spotPositions[0][0] = centerX;
            spotPositions[0][1] = centerZ;
            spotRadii[0] = 2;
            
            for (int i = 1; i < numSpots; i++) {
                spotPositions[i][0] = random.m_188503_(14);
                spotPositions[i][1] = random.m_188503_(14);
                spotRadii[i] = 1 + random.m_188503_(2);
            }
        }

        /**
         * 创建限制的方块集合（2-4种方块）
         */
        private BlockState[] createLimitedBlockSet(BlockState[] themeBlocks) {
            // 随机打乱主题方块
            List<BlockState> blockList = new ArrayList<>(Arrays.asList(themeBlocks));
            // Shuffles a copy, leaving the shared THEME_BLOCKS array untouched; the
            // java.util.Random is seeded from random.m_188505_(), so the order still follows the
            // generator's sequence.
            Collections.shuffle(blockList, new Random(random.m_188505_()));
            
            // 限制为2-4种方块
            int numBlocks = 2 + random.m_188503_(Math.min(3, themeBlocks.length - 1));
            // For a six-entry theme Math.min(3, 5) is 3, so the bound gives 0 to 2 and numBlocks
            // is 2, 3 or 4; the Math.min with the list size keeps subList within range.
            return blockList.subList(0, Math.min(numBlocks, blockList.size())).toArray(new BlockState[0]);
        }

        private PatternType selectPattern() {
            // Each of the 32 PatternType constants is equally likely; values() returns declaration
            // order each time, so both calls index the same array order.
            int patternIndex = random.m_188503_(PatternType.values().length);
            return PatternType.values()[patternIndex];
        }

        /**
         * x and z are chunk-local and, from generateCustomPlatform, only 1 to 14, so relX and relZ
         * run 0 to 13; the checkerboard and the two stripe patterns use the raw x or z instead.
         */
        public BlockState getBlockForPosition(int x, int z) {
            int relX = x - 1;
            int relZ = z - 1;
            
            return switch (pattern) {
                case CHECKERBOARD -> getCheckerboardBlock(x, z);
                case HORIZONTAL_STRIPES -> getHorizontalStripesBlock(x);
                case VERTICAL_STRIPES -> getVerticalStripesBlock(z);
                case DIAMOND -> getDiamondPatternBlock(relX, relZ, centerX, centerZ);
                case SMALL_CHECKERBOARD -> getSmallCheckerboardBlock(relX, relZ);
                case RANDOM_SPOTS -> getRandomSpotsBlock(relX, relZ, centerX, centerZ);
                case CIRCULAR -> getCircularPatternBlock(relX, relZ, centerX, centerZ);
                case WAVE -> getWavePatternBlock(relX, relZ);
                case GRID -> getGridPatternBlock(relX, relZ);
                case SYMMETRIC -> getSymmetricPatternBlock(relX, relZ, centerX, centerZ);
                case RANDOM_PATCHES -> getRandomPatchesBlock(relX, relZ);
                case FRACTAL -> getFractalPatternBlock(relX, relZ);
                case SPIRAL -> getSpiralPatternBlock(relX, relZ, centerX, centerZ);
                case CORNERS -> getCornersPatternBlock(relX, relZ);
                case CONCENTRIC -> getConcentricPatternBlock(relX, relZ, centerX, centerZ);
                case TRIANGLES -> getTrianglesPatternBlock(relX, relZ);
                case ZIGZAG -> getZigzagPatternBlock(relX, relZ);
                case DIAGONAL -> getDiagonalPatternBlock(relX, relZ);
                case RANDOM_GRADIENT -> getRandomGradientPatternBlock(relX, relZ);
                case FLOWER -> getFlowerPatternBlock(relX, relZ, centerX, centerZ);
                case GEOMETRIC -> getGeometricPatternBlock(relX, relZ);
                case LAYERED -> getLayeredPatternBlock(relX, relZ);
                case MAZE -> getMazePatternBlock(relX, relZ);
                case HONEYCOMB -> getHoneycombPatternBlock(relX, relZ);
                case PIXEL_ART -> getPixelArtPatternBlock(relX, relZ);
                case TRI_CHECKERBOARD -> getTriCheckerboardBlock(relX, relZ);
                case CROSS_HATCH -> getCrossHatchPatternBlock(relX, relZ);
                case RADIAL -> getRadialPatternBlock(relX, relZ, centerX, centerZ);
                case TERRACED -> getTerracedPatternBlock(relX, relZ);
                case MOSAIC -> getMosaicPatternBlock(relX, relZ);
                case CIRCUIT -> getCircuitPatternBlock(relX, relZ);
                case INTERFERENCE -> getInterferencePatternBlock(relX, relZ);
            };
        }

        // 各种模式 - 使用限制的方块集合
        private BlockState getCheckerboardBlock(int x, int z) {
            // Alternates on the raw coordinates; x and z are never negative here, so % 2 gives
            // only 0 or 1.
            return (x + z) % 2 == 0 ? primaryBlock : secondaryBlock;
        }

        private BlockState getHorizontalStripesBlock(int x) {
            int stripeHeight = 4; // 固定条带宽度
            // Bands of four along the raw x from 1 to 14: x 1 to 3 is group 0, 4 to 7 group 1, 8
            // to 11 group 2 and 12 to 14 group 3, each wrapped by the subset size, so the first
            // and last bands are only three wide.
            int blockGroup = (x / stripeHeight) % limitedBlocks.length;
            return limitedBlocks[blockGroup];
        }

        private BlockState getVerticalStripesBlock(int z) {
            int stripeWidth = 4; // 固定条带宽度
            // Same banding as the horizontal stripes, but along z.
            int columnGroup = (z / stripeWidth) % limitedBlocks.length;
            return limitedBlocks[columnGroup];
        }

        private BlockState getDiamondPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            int distanceX = Math.abs(relX - centerX);
            int distanceZ = Math.abs(relZ - centerZ);
            // Manhattan distance from the center: under 3 is entry 0, under 6 is entry 1, and
            // beyond that 2 % length wraps back to entry 0 for a two-block set.
            int distance = distanceX + distanceZ;
            
            if (distance < 3) return limitedBlocks[0];
            if (distance < 6) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getSmallCheckerboardBlock(int relX, int relZ) {
            // Groups columns into 2 by 2 tiles, so relX 0 to 1 with relZ 0 to 1 forms one tile of
            // primaryBlock.
            int groupX = relX / 2;
            int groupZ = relZ / 2;
            return (groupX + groupZ) % 2 == 0 ? primaryBlock : secondaryBlock;
        }

        private BlockState getRandomSpotsBlock(int relX, int relZ, int centerX, int centerZ) {
            // Spots are squares, not circles: a spot at (5, 5) with radius 2 covers relX and relZ
            // 3 to 7, a 5 by 5 block of primaryBlock; the first matching spot wins.
            for (int i = 0; i < spotPositions.length; i++) {
                int dx = Math.abs(relX - spotPositions[i][0]);
                int dz = Math.abs(relZ - spotPositions[i][1]);
                if (dx <= spotRadii[i] && dz <= spotRadii[i]) {
                    return primaryBlock;
                }
            }
            return secondaryBlock;
        }

        private BlockState getCircularPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // Same three bands as the diamond pattern but with Euclidean distance, so rings are
            // round: an offset of (3, 3) gives about 4.24 and entry 1.
            double distance = Math.sqrt(Math.pow(relX - centerX, 2) + Math.pow(relZ - centerZ, 2));
            if (distance < 3) return limitedBlocks[0];
            if (distance < 6) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getWavePatternBlock(int relX, int relZ) {
            // The sum lies in -2 to 2; above 0.5 is entry 0, below -0.5 is entry 1, and the middle
            // band is entry 2 % length. At relX = relZ = 0 the sum is 1.0, so entry 0.
            double wave = Math.sin(relX * 0.5) + Math.cos(relZ * 0.5);
            if (wave > 0.5) return limitedBlocks[0];
            if (wave < -0.5) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getGridPatternBlock(int relX, int relZ) {
            // Lines fall where relX or relZ is 0, 3, 6, 9 or 12, leaving 2 by 2 cells of
            // gridFillBlock between them.
            return relX % 3 == 0 || relZ % 3 == 0 ? gridLineBlock : gridFillBlock;
        }

        private BlockState getSymmetricPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            // Mirrors the column through the center and clamps the mirror into 0 to 13; the
            // product sum is never negative, so the modulo gives a valid index.
            int symX = 2 * centerX - relX;
            int symZ = 2 * centerZ - relZ;
            
            symX = Math.max(0, Math.min(13, symX));
            symZ = Math.max(0, Math.min(13, symZ));
            
            int seed = (relX * relZ + symX * symZ) % limitedBlocks.length;
            return limitedBlocks[seed];
        }

        private BlockState getRandomPatchesBlock(int relX, int relZ) {
            int patchSize = 3; // 固定补丁大小
            int patchX = relX / patchSize;
            int patchZ = relZ / patchSize;
            // Hashes 3 by 3 patches: patch (1, 2) gives 13 + 22 = 35, which is entry 3 with four
            // blocks or entry 2 with three.
            int seed = (patchX * 13 + patchZ * 11) % limitedBlocks.length;
            return limitedBlocks[seed];
        }

        private BlockState getFractalPatternBlock(int relX, int relZ) {
            // Four bands from the noise value; values at or below 0 fall to entry 3 % length,
            // which is entry 1 for a two-block set. At (0, 0) the noise is 0.5 + 0.25 + 0.125 =
            // 0.875, so entry 0.
            double noise = fractalNoise(relX, relZ, 3);
            if (noise > 0.6) return limitedBlocks[0];
            if (noise > 0.3) return limitedBlocks[1];
            if (noise > 0.0) return limitedBlocks[2 % limitedBlocks.length];
            return limitedBlocks[3 % limitedBlocks.length];
        }

        /**
         * Sums three octaves with amplitudes 1, 0.5 and 0.25 at frequencies 0.05, 0.1 and 0.2, so
         * over the 0 to 13 range the first octave changes slowly and the later ones add finer
         * ripple.
         */
        private double fractalNoise(int x, int z, int octaves) {
            double value = 0;
            double amplitude = 1;
            double frequency = 0.05;
            
            for (int i = 0; i < octaves; i++) {
                value += amplitude * waveNoise(x * frequency, z * frequency);
                amplitude *= 0.5;
                frequency *= 2;
            }
            
            return value;
        }

        private double waveNoise(double x, double z) {
            // Each term is bounded, so the result stays within -1.5 to 1.5; at (0, 0) it is 0.5.
            return 0.5 * (Math.sin(x) + Math.cos(z)) + 0.5 * Math.sin(0.5 * x) * Math.cos(0.5 * z);
        }

        private BlockState getSpiralPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            double angle = Math.atan2(dz, dx);
            double distance = Math.sqrt(dx * dx + dz * dz);
            
            // Adds the angle as a fraction of a full turn to a term that grows 0.2 per block of
            // distance; Java's % keeps the sign, so a negative sum lands below 0.25 and picks
            // entry 0. Example: dx = dz = -1 gives -0.375 + 0.283, about -0.09, so entry 0.
            double spiralValue = (angle / (2 * Math.PI) + distance * 0.2) % 1.0;
            if (spiralValue < 0.25) return limitedBlocks[0];
            if (spiralValue < 0.5) return limitedBlocks[1];
            if (spiralValue < 0.75) return limitedBlocks[2 % limitedBlocks.length];
            return limitedBlocks[3 % limitedBlocks.length];
        }

        private BlockState getCornersPatternBlock(int relX, int relZ) {
            // d1 to d4 are the Manhattan distances to the corners (0, 0), (0, 13), (13, 0) and
            // (13, 13) of the relative grid.
            int d1 = relX + relZ;
            int d2 = relX + (13 - relZ);
            int d3 = (13 - relX) + relZ;
            int d4 = (13 - relX) + (13 - relZ);
            
            // The nearest corner sets the band: relX = relZ = 6 gives distances 12, 13, 13 and 14,
            // so minDist is 12 and the result is entry 2 % length.
            int minDist = Math.min(Math.min(d1, d2), Math.min(d3, d4));
            if (minDist < 5) return limitedBlocks[0];
            if (minDist < 9) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getConcentricPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            double distance = Math.sqrt(Math.pow(relX - centerX, 2) + Math.pow(relZ - centerZ, 2));
            // Rings three blocks wide that cycle through the whole subset with distance; a
            // distance of 7.5 is ring 2.
            int ring = (int) (distance / 3);
            return limitedBlocks[ring % limitedBlocks.length];
        }

        private BlockState getTrianglesPatternBlock(int relX, int relZ) {
            int size = 4;
            int inX = relX % size;
            int inZ = relZ % size;
            
            // Splits each 4 by 4 cell along its anti-diagonal; 10 of the 16 positions satisfy inX
            // + inZ < 4 and get entry 0.
            if (inX + inZ < size) {
                return limitedBlocks[0];
            } else {
                return limitedBlocks[1];
            }
        }

        private BlockState getZigzagPatternBlock(int relX, int relZ) {
            // Diagonal bands two wide that repeat every six steps of relX + relZ: sums 0 to 1 give
            // entry 0, 2 to 3 entry 1, and 4 to 5 entry 2 % length.
            int zigzag = (relX + relZ) % 6;
            if (zigzag < 2) return limitedBlocks[0];
            if (zigzag < 4) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getDiagonalPatternBlock(int relX, int relZ) {
            // relX - relZ is at least -13, so adding 14 keeps the dividend positive and the
            // remainder within 0 to 4 before it is wrapped into the subset.
            int diagonal = (relX - relZ + 14) % 5;
            return limitedBlocks[diagonal % limitedBlocks.length];
        }

        private BlockState getRandomGradientPatternBlock(int relX, int relZ) {
            // Weights z more than x and keeps the fractional part: relX = 0, relZ = 1 gives 0.7,
            // so entry 2 % length.
            double value = (relX * 0.3 + relZ * 0.7) % 1.0;
            if (value < 0.3) return limitedBlocks[0];
            if (value < 0.6) return limitedBlocks[1];
            return limitedBlocks[2 % limitedBlocks.length];
        }

        private BlockState getFlowerPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            double distance = Math.sqrt(dx * dx + dz * dz);
            
            // A disc of radius under 2 around the center gets entry 0, and the petals never reuse
            // it.
            if (distance < 2) return limitedBlocks[0];
            
            double angle = Math.atan2(dz, dx);
            // Six 60-degree petals from angle + PI in 0 to 2 PI; the final % 6 folds the angle =
            // PI case, which would give 6, back to petal 0.
            int petal = (int) ((angle + Math.PI) / (Math.PI / 3)) % 6;
            // The subset has at least two entries, so the divisor is at least 1; with two blocks
            // every petal is entry 1.
            return limitedBlocks[1 + (petal % (limitedBlocks.length - 1))];
        }

        private BlockState getGeometricPatternBlock(int relX, int relZ) {
            // A radius-5 circle at (7, 7) and the square from 4 to 10 on both axes; (4, 4) lies in
            // both, since 9 + 9 = 18 < 25, so it gets entry 2 % length.
            boolean isCircle = (relX - 7) * (relX - 7) + (relZ - 7) * (relZ - 7) < 25;
            boolean isRect = relX > 3 && relX < 11 && relZ > 3 && relZ < 11;
            
            if (isCircle && !isRect) return limitedBlocks[0];
            if (isRect && !isCircle) return limitedBlocks[1];
            if (isCircle && isRect) return limitedBlocks[2 % limitedBlocks.length];
            return limitedBlocks[3 % limitedBlocks.length];
        }

        private BlockState getLayeredPatternBlock(int relX, int relZ) {
            // Bands three wide across relX only, so the stripes run the full length of z.
            int layer = relX / 3;
            return limitedBlocks[layer % limitedBlocks.length];
        }

        private BlockState getMazePatternBlock(int relX, int relZ) {
            boolean isWall = false;
            if (relX % 4 == 0 || relZ % 4 == 0) {
                isWall = true;
                if (relX % 4 == 0 && relZ % 4 == 0) {
                    // Where two wall lines cross, the choice comes from random.m_188499_() on each
                    // call, so asking twice for the same column can give different answers and
                    // each call advances the generator.
                    isWall = random.m_188499_();
                }
            }
            return isWall ? limitedBlocks[0] : limitedBlocks[1 % limitedBlocks.length];
        }

        private BlockState getHoneycombPatternBlock(int relX, int relZ) {
            double hexSize = 3.0;
            double x = relX / hexSize;
            double z = relZ / hexSize;
            double q = x;
            // Converts to axial-style coordinates with hex size 3 and rounds to the nearest cell,
            // then marks columns within half a block of that cell's center on either axis as edge.
            double r = z - x / 2.0;
            
            int hexX = (int) Math.round(q);
            int hexZ = (int) Math.round(r);
            
            double dx = Math.abs(relX - hexX * hexSize);
            double dz = Math.abs(relZ - hexZ * hexSize);
            
            // Example: relX = relZ = 4 gives q of about 1.33 and r of about 0.67, both rounding to
            // 1, so dx = dz = 1, which is not an edge, and the result is entry 1 % length.
            boolean isEdge = dx < 0.5 || dz < 0.5;
            return isEdge ? limitedBlocks[0] : limitedBlocks[1 % limitedBlocks.length];
        }

        private BlockState getPixelArtPatternBlock(int relX, int relZ) {
            boolean[][] heart = {
                    {false, true, true, false, false, true, true, false},
                    {true, true, true, true, true, true, true, true},
                    {true, true, true, true, true, true, true, true},
                    {true, true, true, true, true, true, true, true},
                    {false, true, true, true, true, true, true, false},
                    {false, false, true, true, true, true, false, false},
                    {false, false, false, true, true, false, false, false},
                    {false, false, false, false, false, false, false, false}
            };
            
            int px = relX % 8;
            int pz = relZ % 8;
            
            // Draws the heart once, in the 8 by 8 corner where relX and relZ are 0 to 7, with rows
            // indexed by z; the bounds test runs first, so heart is never indexed outside 8 by 8.
            if (relX < 8 && relZ < 8 && heart[pz][px]) {
                return limitedBlocks[0];
            }
            return limitedBlocks[1 % limitedBlocks.length];
        }

        private BlockState getTriCheckerboardBlock(int relX, int relZ) {
            // Adding 1 back restores the raw x and z, so with two blocks this matches the plain
            // checkerboard exactly.
            if (limitedBlocks.length < 3) {
                return getCheckerboardBlock(relX + 1, relZ + 1);
            }
            
            // A three-way diagonal cycle; with three blocks each entry takes every third diagonal,
            // and with four blocks entry 3 is never chosen.
            int sum = (relX + relZ) % 3;
            return limitedBlocks[sum % limitedBlocks.length];
        }

        private BlockState getCrossHatchPatternBlock(int relX, int relZ) {
            int spacing = 3;
            // Lines fall on every third row in each direction: crossings get entry 0, relX lines
            // entry 1, relZ lines entry 2 and the rest entry 3, each wrapped into the subset.
            boolean horizontalLine = relX % spacing == 0;
            boolean verticalLine = relZ % spacing == 0;
            
            if (horizontalLine && verticalLine) {
                return limitedBlocks[0];
            } else if (horizontalLine) {
                return limitedBlocks[1 % limitedBlocks.length];
            } else if (verticalLine) {
                return limitedBlocks[2 % limitedBlocks.length];
            } else {
                return limitedBlocks[3 % limitedBlocks.length];
            }
        }

        private BlockState getRadialPatternBlock(int relX, int relZ, int centerX, int centerZ) {
            int dx = relX - centerX;
            int dz = relZ - centerZ;
            if (dx == 0 && dz == 0) return limitedBlocks[0];
            
            double angle = Math.atan2(dz, dx);
            int rays = 8;
            // Eight 45-degree rays from angle + PI; % rays folds angle = PI back into ray 0. Even
            // rays are solid entry 0.
            int rayIndex = (int) ((angle + Math.PI) / (2 * Math.PI / rays)) % rays;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Odd rays change block every two blocks of distance, cycling through the subset;
            // distance 5 gives group 2 % length.
            int distanceGroup = (int)(distance / 2) % limitedBlocks.length;
            
            if (rayIndex % 2 == 0) {
                return limitedBlocks[0];
            } else {
                return limitedBlocks[distanceGroup];
            }
        }

        private BlockState getTerracedPatternBlock(int relX, int relZ) {
            int terraceSize = 3;
            // Diagonal terraces three steps wide on relX + relZ, cycling through the whole subset.
            int level = (relX + relZ) / terraceSize;
            return limitedBlocks[level % limitedBlocks.length];
        }

        private BlockState getMosaicPatternBlock(int relX, int relZ) {
            int tileSize = 2;
            int tileX = relX / tileSize;
            int tileZ = relZ / tileSize;
            
            // Hashes 2 by 2 tiles with multipliers 31 and 17; tile (1, 1) gives 48, which is entry
            // 0 with two, three or four blocks.
            int tileHash = (tileX * 31 + tileZ * 17) % limitedBlocks.length;
            return limitedBlocks[tileHash];
        }

        private BlockState getCircuitPatternBlock(int relX, int relZ) {
            // Priority runs node, then main line every five columns, then diagonal connection
            // every fourth step of relX + relZ, then fill; relX = relZ = 0 is a node.
            boolean isMainLine = relX % 5 == 0 || relZ % 5 == 0;
            boolean isConnection = (relX + relZ) % 4 == 0;
            boolean isNode = (relX % 5 == 0) && (relZ % 5 == 0);

            if (isNode) return limitedBlocks[0];
            if (isMainLine) return limitedBlocks[1 % limitedBlocks.length];
            if (isConnection) return limitedBlocks[2 % limitedBlocks.length];
            return limitedBlocks[3 % limitedBlocks.length];
        }

        private BlockState getInterferencePatternBlock(int relX, int relZ) {
            // Three ripple sources at relative (0, 0), (7, 7) and (14, 0), each a sine of distance
            // times 0.5; the average stays within -1 to 1 and is split into four bands.
            double wave1 = Math.sin(Math.sqrt(relX * relX + relZ * relZ) * 0.5);
            double wave2 = Math.sin(Math.sqrt((relX-7)*(relX-7) + (relZ-7)*(relZ-7)) * 0.5);
            double wave3 = Math.sin(Math.sqrt((relX-14)*(relX-14) + (relZ)*(relZ)) * 0.5);
            
            double interference = (wave1 + wave2 + wave3) / 3.0;
            
            if (interference > 0.6) return limitedBlocks[0];
            if (interference > 0.2) return limitedBlocks[1 % limitedBlocks.length];
            if (interference > -0.2) return limitedBlocks[2 % limitedBlocks.length];
            return limitedBlocks[3 % limitedBlocks.length];
        }

        @SuppressWarnings("unused")
        private BlockState getRandomLimitedBlock() {
            // Draws a uniform index into the subset and advances random.
            return limitedBlocks[random.m_188503_(limitedBlocks.length)];
        }

        @SuppressWarnings("unused")
        private BlockState getDifferentRandomBlock(BlockState exclude) {
            // Without this guard, a one-entry set would loop forever whenever exclude is that
            // entry.
            if (limitedBlocks.length < 2) return limitedBlocks[0];
            
            BlockState block;
            do {
                block = getRandomLimitedBlock();
            } while (block == exclude);
            return block;
        }

        @SuppressWarnings("unused")
        private BlockState getRandomBlock() {
            return limitedBlocks[random.m_188503_(limitedBlocks.length)];
        }
    }

    /**
     * Places one layer of blocks over a square of 2 * chunkRadius + 1 chunks per side; chunkRadius
     * 0 covers only the chunk that holds center.
     */
    public static void generateCustomPlatform(ServerLevel level, BlockPos center, int chunkRadius) {
        // The floor goes one block below center's y.
        int centerY = center.m_123342_() - 1;
        // >> 4 rounds toward negative infinity, so x = -1 lands in chunk -1, which starts at block
        // -16; x = 37 with radius 1 spans chunks 1 to 3, blocks 16 to 63.
        int minChunkX = (center.m_123341_() >> 4) - chunkRadius;
        int maxChunkX = (center.m_123341_() >> 4) + chunkRadius;
        int minChunkZ = (center.m_123343_() >> 4) - chunkRadius;
        int maxChunkZ = (center.m_123343_() >> 4) + chunkRadius;

        RandomSource platformRandom = level.m_213780_();
        // The theme is drawn once, so every chunk shares one palette even though each chunk draws
        // its own pattern and subset.
        ThemeType selectedTheme = ThemeType.values()[platformRandom.m_188503_(ThemeType.values().length)];
        BlockState[] themeBlocks = THEME_BLOCKS.get(selectedTheme);

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                int startX = chunkX * 16;
                int startZ = chunkZ * 16;

                // A new generator per chunk gives each chunk its own pattern, center and block
                // subset; it is built from level.m_213780_().
                PatternGenerator patternGenerator = new PatternGenerator(
                        level.m_213780_(),
                        chunkX,
                        chunkZ,
                        themeBlocks
                );

                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        mutablePos.m_122178_(startX + x, centerY, startZ + z);

                        // Columns whose current state m_60713_ matches Blocks.f_50752_ are skipped
                        // and left as they are, for the border and the pattern alike.
                        if (level.m_8055_(mutablePos).m_60713_(Blocks.f_50752_)) {
                            continue;
                        }

                        // 区块边缘使用统一的边框方块，内部按图案生成
                        if (x == 0 || x == 15 || z == 0 || z == 15) {
                            // The outer ring of each 16 by 16 chunk uses Blocks.f_152559_, which
                            // is why getBlockForPosition only ever sees x and z from 1 to 14.
                            level.m_7731_(mutablePos, Blocks.f_152559_.m_49966_(), 3);
                        } else {
                            BlockState blockState = patternGenerator.getBlockForPosition(x, z);
                            level.m_7731_(mutablePos, blockState, 3);
                        }
                    }
                }
            }
        }
    }
}
