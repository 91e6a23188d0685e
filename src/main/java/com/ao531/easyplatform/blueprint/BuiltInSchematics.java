/*
 * Builds fixed platforms one block thick from two enum catalogues of block sets, without reading
 * any file. BuiltInType entries fill the 16x16 chunk that contains the given center with an outer
 * ring, an inner ring and fill. FreeBuiltInType entries fill an area of any size anchored at a
 * given corner, with a marker block on every fourth cell of both axes. Static initialisers copy
 * each enum's prefixed ids into a list and a map, and the id, type and translation-key queries
 * read from these. Both generators leave any cell that already holds Blocks.f_50752_ unchanged.
 */
package com.ao531.easyplatform.blueprint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 内置结构管理类
 * 提供硬编码的结构，无需外部 NBT 文件
 *
 * 内置结构拥有特殊的命名规则："builtin_{type}"
 * 与玩家自定义结构不同，内置结构不保存为文件，始终可用。
 */
public class BuiltInSchematics {

    /** 内置结构名称前缀 */
    public static final String BUILTIN_PREFIX = "builtin_";

    /** 自由内置结构名称前缀 */
    public static final String FREE_BUILTIN_PREFIX = "free_builtin_";

    /**
     * 内置结构类型定义
     */
    public enum BuiltInType {
        /** 灰色系：外框、内框、填充 */
        CLASSIC_GRAY("classic_gray",
            Blocks.f_50222_,
            Blocks.f_50387_,
            Blocks.f_50470_
        ),

        /** 深板岩系：外框、内框、填充 */
        DEEPSLATE("deepslate",
            Blocks.f_152589_,
            Blocks.f_152555_,
            Blocks.f_152559_
        );

        /**
         * This is a bare suffix: getId adds BUILTIN_PREFIX and getTranslationKey appends it to the
         * GUI key, so for DEEPSLATE the id is "builtin_deepslate".
         */
        private final String id;
        private final Block outerFrame;
        private final Block innerFrame;
        private final Block fill;

        BuiltInType(String id, Block outerFrame, Block innerFrame, Block fill) {
            this.id = id;
            this.outerFrame = outerFrame;
            this.innerFrame = innerFrame;
            this.fill = fill;
        }

        /**
         * 获取内置结构 ID（用于命令）
         */
        public String getId() {
            // Every id built here starts with BUILTIN_PREFIX, and isBuiltIn and SchematicManager's
            // reserved-name check on file names both test for that prefix.
            return BUILTIN_PREFIX + id;
        }

        /**
         * 获取显示名称的翻译键
         */
        public String getTranslationKey() {
            return "gui.easyplatform.schematic_builtin_" + id;
        }

        public Block getOuterFrame() { return outerFrame; }
        public Block getInnerFrame() { return innerFrame; }
        public Block getFill() { return fill; }
    }

    /** 所有内置结构 ID 列表 */
    private static final List<String> BUILTIN_IDS = new ArrayList<>();

    /** 内置结构类型映射表 */
    private static final Map<String, BuiltInType> ID_TO_TYPE = new HashMap<>();

    static {
        // Runs once at class initialisation. The list keeps enum declaration order, and the map is
        // keyed by the prefixed ids, so a lookup with a bare suffix such as "deepslate" returns
        // null.
        for (BuiltInType type : BuiltInType.values()) {
            BUILTIN_IDS.add(type.getId());
            ID_TO_TYPE.put(type.getId(), type);
        }
    }

    /**
     * 获取所有内置结构 ID 列表
     */
    public static List<String> getBuiltInIds() {
        return Collections.unmodifiableList(BUILTIN_IDS);
    }

    /**
     * 检查给定名称是否为内置结构名称（排除自由内置结构）
     */
    public static boolean isBuiltIn(String schematicName) {
        // Null gives false. The match is by prefix only, so "builtin_unknown" counts as built-in
        // even though getType returns null for it.
        return schematicName != null && schematicName.startsWith(BUILTIN_PREFIX) && !schematicName.startsWith(FREE_BUILTIN_PREFIX);
    }

    /**
     * 根据结构名称获取内置结构类型
     */
    public static BuiltInType getType(String id) {
        // Returns null for null, for free built-in ids and for any string that no
        // BuiltInType.getId produces.
        return ID_TO_TYPE.get(id);
    }

    /**
     * 获取内置结构显示名称的翻译键
     */
    public static String getTranslationKey(String id) {
        BuiltInType type = ID_TO_TYPE.get(id);
        if (type != null) {
            return type.getTranslationKey();
        }
        return null;
    }

    /**
     * 生成内置结构
     * @param level 世界
     * @param center 平台中心位置
     * @param type 结构类型
     */
    public static void apply(ServerLevel level, BlockPos center, BuiltInType type) {
        // The layer sits one below the center's m_123342_ coordinate, and the other two
        // coordinates only pick the chunk.
        int platformY = center.m_123342_() - 1;

        // The arithmetic shift floors toward negative infinity: x = 37 gives chunk 2 and minX 32,
        // and x = -1 gives chunk -1 and minX -16. The whole chunk is covered wherever the center
        // lies inside it.
        int chunkX = center.m_123341_() >> 4;
        int chunkZ = center.m_123343_() >> 4;
        int minX = chunkX * 16;
        int minZ = chunkZ * 16;

        // 获取方块状态
        BlockState outerFrame = type.getOuterFrame().m_49966_();
        BlockState innerFrame = type.getInnerFrame().m_49966_();
        BlockState fill = type.getFill().m_49966_();

        // A single mutable position is reused for all 256 cells.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // 16x16 平台（单层），跳过基岩
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                pos.m_122178_(minX + x, platformY, minZ + z);

                // Cells that hold Blocks.f_50752_ are kept; every other cell is overwritten,
                // whatever it held.
                if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
                    // Local indices 0..15 are passed rather than world coordinates, so every chunk
                    // gets the same pattern.
                    BlockState blockToPlace = getStandardBlockForPosition(x, z, outerFrame, innerFrame, fill);
                    level.m_7731_(pos, blockToPlace, 3);
                }
            }
        }
    }

    /**
     * 根据位置返回对应的方块（标准 16x16 配方）
     * 结构：每格1方块
     */
    private static BlockState getStandardBlockForPosition(int x, int z,
            BlockState outerFrame, BlockState innerFrame, BlockState fill) {
        // 最外层 (0, 15)
        if (x == 0 || x == 15 || z == 0 || z == 15) {
            return outerFrame;
        }
        // 第二层 (1, 14)
        if (x == 1 || x == 14 || z == 1 || z == 14) {
            // The outer ring (index 0 or 15) takes 60 cells and this ring takes 52, which leaves a
            // 12x12 fill of 144. A cell such as (0, 1) is settled by the outer test first.
            return innerFrame;
        }
        // 内部
        return fill;
    }

    /**
     * 获取内置结构的尺寸（标准16x16）
     * @return [x, y, z] 尺寸
     */
    public static int[] getSize() {
        // Returns a new array on each call. SchematicManager builds its built-in info entries from
        // it.
        return new int[]{16, 1, 16};
    }

    /**
     * 获取内置结构需要处理的区块半径（标准16x16只需中心区块）
     */
    public static int getChunkRadius() {
        // Matches the single chunk that apply covers: the radius formula (2*0+1)*16 gives 16.
        return 0;
    }

    // ========== 自由内置结构 ==========

    /** 自由内置结构类型定义 */
    public enum FreeBuiltInType {
        /** 灰色系：标记块、填充 */
        FREE_GRAY("gray",
            Blocks.f_50222_,
            Blocks.f_50470_
        ),

        /** 深板岩系：标记块、填充 */
        FREE_DEEPSLATE("deepslate",
            Blocks.f_152589_,
            Blocks.f_152559_
        ),
        ;

        /**
         * "deepslate" here becomes "free_builtin_deepslate", so it stays distinct from
         * BuiltInType's "builtin_deepslate".
         */
        private final String id;
        private final Block marker;
        private final Block fill;

        FreeBuiltInType(String id, Block marker, Block fill) {
            this.id = id;
            this.marker = marker;
            this.fill = fill;
        }

        /** 获取自由内置结构 ID */
        public String getId() {
            return FREE_BUILTIN_PREFIX + id;
        }

        public String getTranslationKey() {
            return "gui.easyplatform.schematic_free_builtin_" + id;
        }

        public Block getMarker() { return marker; }
        public Block getFill() { return fill; }
    }

    /** 自由内置结构 ID 列表 */
    private static final List<String> FREE_BUILTIN_IDS = new ArrayList<>();
    /** 自由内置结构类型映射表 */
    private static final Map<String, FreeBuiltInType> FREE_ID_TO_TYPE = new HashMap<>();
    static {
        for (FreeBuiltInType type : FreeBuiltInType.values()) {
            FREE_BUILTIN_IDS.add(type.getId());
            FREE_ID_TO_TYPE.put(type.getId(), type);
        }
    }

    /** 获取所有自由内置结构 ID 列表 */
    public static List<String> getFreeBuiltInIds() {
        return Collections.unmodifiableList(FREE_BUILTIN_IDS);
    }

    public static boolean isFreeBuiltIn(String schematicName) {
        // Free ids never satisfy isBuiltIn, because "free_builtin_" does not start with
        // "builtin_".
        return schematicName != null && schematicName.startsWith(FREE_BUILTIN_PREFIX);
    }

    public static FreeBuiltInType getFreeType(String id) {
        return FREE_ID_TO_TYPE.get(id);
    }

    public static String getFreeTranslationKey(String id) {
        FreeBuiltInType type = FREE_ID_TO_TYPE.get(id);
        return type != null ? type.getTranslationKey() : null;
    }

    /**
     * 生成默认尺寸的自由内置结构（17x17）
     * @param level 世界
     * @param cornerPos 种子位置（区块角落，对应结构的 [0,0]）
     * @param type 结构类型
     */
    public static void applyFree(ServerLevel level, BlockPos cornerPos, FreeBuiltInType type) {
        // With 17 cells per side the markers fall at 0, 4, 8, 12 and 16, so both edges end on a
        // marker line.
        applyFree(level, cornerPos, type, 17, 17);
    }

    /**
     * 生成自由内置结构（可指定尺寸）
     * 标记块格式：每4格一个标记块
     * 例如 17 格：索引 0,4,8,12,16 为标记块
     * @param level 世界
     * @param cornerPos 种子位置（区块角落，对应结构的 [0,0]）
     * @param type 结构类型
     * @param sizeX X方向尺寸
     * @param sizeZ Z方向尺寸
     */
    public static void applyFree(ServerLevel level, BlockPos cornerPos, FreeBuiltInType type, int sizeX, int sizeZ) {
        // Unlike apply, this does no chunk alignment. The layer spans minX..minX+sizeX-1 by
        // minZ..minZ+sizeZ-1, one below the corner's m_123342_ coordinate.
        int platformY = cornerPos.m_123342_() - 1;

        int minX = cornerPos.m_123341_();
        int minZ = cornerPos.m_123343_();

        BlockState marker = type.getMarker().m_49966_();
        BlockState fill = type.getFill().m_49966_();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // A size of zero or less skips the loop, so nothing is placed.
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                pos.m_122178_(minX + x, platformY, minZ + z);

                if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
                    BlockState blockToPlace = getFreeBlockForPosition(x, z, marker, fill);
                    level.m_7731_(pos, blockToPlace, 3);
                }
            }
        }
    }

    /**
     * 根据位置返回对应的方块（自由内置结构配方）
     * 每4格一个标记块，其余为填充块
     */
    private static BlockState getFreeBlockForPosition(int x, int z,
            BlockState marker, BlockState fill) {
        // Both local indices must be multiples of 4. A 17x17 area gives 25 markers and 264 fill
        // cells; a 16x16 area gives 16 markers and none on the far edges.
        if (x % 4 == 0 && z % 4 == 0) {
            return marker;
        }
        return fill;
    }

    /** 获取自由内置结构的默认尺寸 */
    public static int[] getFreeSize() {
        return new int[]{17, 1, 17};
    }
}
