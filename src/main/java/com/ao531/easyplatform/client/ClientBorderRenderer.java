package com.ao531.easyplatform.client;

import com.ao531.easyplatform.config.PlatformConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side preview borders of the area a platform block will build
 * Each border is drawn as three line boxes: fill zone, platform layer and clear zone
 */
@Mod.EventBusSubscriber(modid = "easyplatform", value = Dist.CLIENT)
public class ClientBorderRenderer {

    // Same colours as the legend on the config screens
    private static final int PLATFORM_COLOR = 0xFFDD00;
    private static final int CLEAR_COLOR = 0x66AAFF;
    private static final int FILL_COLOR = 0xFF6622;

    /**
     * A border: base is the block (or free corner) one above the platform layer,
     * then the area across (x/z, max exclusive) and the heights
     */
    private record Border(BlockPos base, int minX, int minZ, int maxX, int maxZ,
                          int chunkRadius, int clearHeight, int fillDepth) {
    }

    // Borders of platform blocks and of free platform blocks, by block position (kept in the order added)
    private static final Map<BlockPos, Border> platformBorders = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<BlockPos, Border> freeBorders = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Add (or replace) the border of a platform block: the (2r+1)x(2r+1) chunks around its chunk
     */
    public static void addBorder(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
        BlockPos pos = center.m_7949_();
        int chunkX = pos.m_123341_() >> 4;
        int chunkZ = pos.m_123343_() >> 4;
        platformBorders.put(pos, new Border(pos,
                (chunkX - chunkRadius) * 16, (chunkZ - chunkRadius) * 16,
                (chunkX + chunkRadius + 1) * 16, (chunkZ + chunkRadius + 1) * 16,
                chunkRadius, clearHeight, fillDepth));
    }

    /**
     * Change the radius and heights of a platform border (adds it if missing)
     */
    public static void updateBorderRadius(BlockPos pos, int chunkRadius, int clearHeight, int fillDepth) {
        addBorder(pos, chunkRadius, clearHeight, fillDepth);
    }

    /**
     * Change the heights of a platform border, keeping its radius (the config's default if missing)
     */
    public static void updateBorder(BlockPos pos, int clearHeight, int fillDepth) {
        Border border = platformBorders.get(pos);
        int chunkRadius = border != null ? border.chunkRadius : PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        addBorder(pos, chunkRadius, clearHeight, fillDepth);
    }

    public static void removeBorder(BlockPos pos) {
        platformBorders.remove(pos);
    }

    /**
     * Add (or replace) the border of a free platform block: corner .. corner + size
     */
    public static void addFreeBorderWithPlatformPos(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
                                                    int clearHeight, int fillDepth) {
        BlockPos pos = platformPos.m_7949_();
        freeBorders.put(pos, new Border(corner.m_7949_(),
                corner.m_123341_(), corner.m_123343_(),
                corner.m_123341_() + sizeX, corner.m_123343_() + sizeZ,
                0, clearHeight, fillDepth));
    }

    /**
     * Change a free border's area and heights (adds it if missing, as the free screen does on open)
     */
    public static void updateFreeBorderByPlatformPos(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
                                                     int clearHeight, int fillDepth) {
        addFreeBorderWithPlatformPos(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth);
    }

    public static void removeFreeBorder(BlockPos platformPos) {
        freeBorders.remove(platformPos);
    }

    public static void removeAllBorders() {
        platformBorders.clear();
        freeBorders.clear();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || (platformBorders.isEmpty() && freeBorders.isEmpty())) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110504_());

        // Draw in world coordinates, relative to the camera
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        for (Border border : List.copyOf(platformBorders.values())) {
            drawBorder(poseStack, buffer, border);
        }
        for (Border border : List.copyOf(freeBorders.values())) {
            drawBorder(poseStack, buffer, border);
        }
        poseStack.m_85849_();

        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * The three zones the generation handlers work on (platform layer at y - 1)
     */
    private static void drawBorder(PoseStack poseStack, VertexConsumer buffer, Border border) {
        int platformY = border.base.m_123342_() - 1;

        // Platform layer (1 block high)
        drawBox(poseStack, buffer, border, platformY, platformY + 1, PLATFORM_COLOR);
        // Clear zone above it (nothing to show when clearing is off)
        if (border.clearHeight > 0) {
            drawBox(poseStack, buffer, border, platformY + 1, platformY + 1 + border.clearHeight, CLEAR_COLOR);
        }
        // Fill zone below it
        if (border.fillDepth > 0) {
            drawBox(poseStack, buffer, border, platformY - border.fillDepth, platformY, FILL_COLOR);
        }
    }

    private static void drawBox(PoseStack poseStack, VertexConsumer buffer, Border border, int minY, int maxY, int color) {
        AABB box = new AABB(border.minX, minY, border.minZ, border.maxX, maxY, border.maxZ);
        LevelRenderer.m_109646_(poseStack, buffer, box,
                (color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 1.0f);
    }
}
