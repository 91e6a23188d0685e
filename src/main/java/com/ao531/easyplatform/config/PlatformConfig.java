/*
 * Builds the mod's common config spec: three integer settings, each with a default and an
 * inclusive range, defined in order on one shared builder and frozen into SPEC.
 */
package com.ao531.easyplatform.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * EasyPlatform通用配置 (config/easyplatform-common.toml)
 * 平台预览与配置界面的默认值和范围
 */
public class PlatformConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // 水平区块半径：默认结构生成 (2r+1)x(2r+1) 个区块，上限同 MAX_CHUNK_RADIUS
    public static final ForgeConfigSpec.IntValue HORIZONTAL_CHUNK_RADIUS = BUILDER
            .comment("Chunk radius around the platform block's chunk: the default schematic builds (2r+1)x(2r+1) chunks")
            .defineInRange("horizontalChunkRadius", 1, 0, 5);

    // 向上清除高度
    public static final ForgeConfigSpec.IntValue VERTICAL_UP = BUILDER
            .comment("Blocks cleared above the platform")
            .defineInRange("verticalUp", 20, 0, 100);

    // 向下填充深度
    public static final ForgeConfigSpec.IntValue VERTICAL_DOWN = BUILDER
            .comment("Blocks filled below the platform")
            .defineInRange("verticalDown", 5, 0, 100);

    /**
     * Static fields initialise in textual order, so this line must stay after every define call
     * for those values to be part of SPEC.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
