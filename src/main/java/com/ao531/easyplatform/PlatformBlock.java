/*
 * Defines the plain, non-directional platform block, which uses BorderSyncPacket and config values
 * instead of a facing and fixed sizes. When added on the server, it sends players tracking the
 * chunk a packet built from the block position and three PlatformConfig values. When replaced by a
 * different block, the server sends a remove packet, and the client clears its PlatformGUICache
 * entry and border directly. Its shapes match the free platform: a 12-pixel-high box for collision
 * and outline, plus a separate Shapes.m_83040_ shape for the third query.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;
import com.ao531.easyplatform.client.PlatformGUICache;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.BorderSyncPacket;
import com.ao531.easyplatform.network.NetworkHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * 平台方块
 */
public class PlatformBlock extends Block {

    // 高度12像素，16x16水平
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 12, 16);

    /**
     * 构造函数
     * @param properties 方块属性
     */
    public PlatformBlock(BlockBehaviour.Properties properties) {
        // No extra state is registered, so this block has only the default state and no facing.
        super(properties);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.easyplatform.platform_block.desc").m_130940_(ChatFormatting.GRAY));
        super.m_5871_(stack, level, tooltip, flag);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter world, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Config values are read at each placement, so changes apply to blocks placed afterwards.
        // Borders already sent keep the values they were sent with.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // 使用配置中的默认值创建边框同步包
            int chunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
            int clearHeight = PlatformConfig.VERTICAL_UP.get();
            int fillDepth = PlatformConfig.VERTICAL_DOWN.get();
            
            // Unlike the free platform, no corner is computed. The packet carries the position and
            // the chunk radius as they are.
            BorderSyncPacket packet = new BorderSyncPacket(pos, chunkRadius, clearHeight, fillDepth);
            // 只发送给追踪该区块的玩家
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> serverLevel.m_46745_(pos)),
                    packet
            );
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Same guard as the free platform: cleanup is skipped when the new state's block passes
        // the m_60713_ test, and super runs in every case.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.f_46443_ && level instanceof ServerLevel) {
                // 服务端：发送移除边框的同步包
                BorderSyncPacket removePacket = BorderSyncPacket.remove(pos);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.TRACKING_CHUNK.with(() -> level.m_46745_(pos)),
                        removePacket
                );
            }
            // 客户端：清理缓存和渲染
            if (level.f_46443_) {
                // The client cache and renderer receive the position from m_7949_ as their key,
                // not pos itself.
                BlockPos immutablePos = pos.m_7949_();
                DistExecutor.safeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientProxy.onBlockRemoved(immutablePos));
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * 客户端专用代码，避免服务端加载类
     */
    private static class ClientProxy {
        static void onBlockRemoved(BlockPos pos) {
            PlatformGUICache.removeSettings(pos);
            // Calls removeBorder rather than removeFreeBorder, so borders of the two block types
            // are cleared through separate renderer methods.
            ClientBorderRenderer.removeBorder(pos);
        }
    }
}
