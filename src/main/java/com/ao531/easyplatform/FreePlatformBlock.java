/*
 * Defines a horizontally oriented platform block whose placement and removal drive client border
 * rendering. On placement, a facing derived from the placer is stored in FACING. When the block is
 * then added on the server, m_6807_ derives a 17 by 17 border corner from that facing and sends an
 * ADD FreeBorderSyncPacket to players tracking the chunk. When the block is replaced by another
 * block, the server sends a REMOVE packet for the same position. The client also clears its own
 * GUI cache entry and border directly through ClientProxy.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;
import com.ao531.easyplatform.client.FreePlatformGUICache;
import com.ao531.easyplatform.network.NetworkHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class FreePlatformBlock extends HorizontalDirectionalBlock {

    // 水平朝向属性
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    // 高度12像素，16x16水平
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 12, 16);

    public FreePlatformBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state faces NORTH, the case in which the border corner equals the block
        // position.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // The gray description line is added before super's lines, so it is listed first.
        tooltip.add(Component.m_237115_("tooltip.easyplatform.free_platform_block.desc").m_130940_(ChatFormatting.GRAY));
        super.m_5871_(stack, level, tooltip, flag);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // 平台朝向与玩家朝向相反
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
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
        // This third shape comes from Shapes.m_83040_ rather than SHAPE, so it can differ from the
        // collision and outline shapes.
        return Shapes.m_83040_();
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Runs only in a ServerLevel with the f_46443_ flag false; clients get the border through
        // the packet instead. Sizes and heights here are fixed literals, unlike PlatformBlock,
        // which reads PlatformConfig.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // 使用默认尺寸创建边框（17x17）
            int defaultSizeX = 17;
            int defaultSizeZ = 17;
            int clearHeight = 20;
            int fillDepth = 5;

            // 获取平台朝向
            Direction facing = state.m_61143_(FACING);

            // 计算边框角点（西北角）
            // pos 是平台方块的位置，边框从该位置按朝向展开
            BlockPos corner = calculateCornerPosition(pos, facing, defaultSizeX, defaultSizeZ);

            // 发送同步包
            FreeBorderSyncPacket packet = new FreeBorderSyncPacket(pos, corner, defaultSizeX, defaultSizeZ, clearHeight, fillDepth);
            // Only players tracking the chunk that holds pos receive the ADD packet.
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.TRACKING_CHUNK.with(() -> serverLevel.m_46745_(pos)),
                    packet
            );
        }
    }

    /**
     * 计算边框角点位置
     *
     * @param blockPos 方块位置
     * @param facing 平台朝向
     * @param sizeX X方向尺寸
     * @param sizeZ Z方向尺寸
     * @return 角点位置（西北角）
     */
    private BlockPos calculateCornerPosition(BlockPos blockPos, Direction facing, int sizeX, int sizeZ) {
        // Shifts pos back by size minus one on the axes the facing selects. With the default 17 by
        // 17 at (100, 64, 200): SOUTH gives (84, 64, 184), EAST gives (84, 64, 200), WEST gives
        // (100, 64, 184), and NORTH keeps (100, 64, 200). Y never changes, so corner and block
        // share a height.
        return switch (facing) {
            case NORTH -> {
                // 朝北，角点即为方块位置
                yield blockPos;
            }
            case SOUTH -> {
                // 朝南，X和Z都向负方向偏移
                yield blockPos.m_7918_(-(sizeX - 1), 0, -(sizeZ - 1));
            }
            case EAST -> {
                // 朝东，X向负方向偏移
                yield blockPos.m_7918_(-(sizeX - 1), 0, 0);
            }
            case WEST -> {
                // 朝西，Z向负方向偏移
                yield blockPos.m_7918_(0, 0, -(sizeZ - 1));
            }
            // Any other direction falls back to the block position, the same as NORTH.
            default -> blockPos;
        };
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Cleanup runs only when the m_60713_ test against newState's block fails. super is called
        // afterwards in every case.
        if (!state.m_60713_(newState.m_60734_())) {
            // Server and client branches are independent: a client running this removes its border
            // locally without waiting for the REMOVE packet.
            if (!level.f_46443_ && level instanceof ServerLevel) {
                // 服务端：发送移除边框的同步包
                FreeBorderSyncPacket removePacket = FreeBorderSyncPacket.remove(pos);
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
        /**
         * Clears the GUI settings entry first, then the free border, both keyed by the same
         * position.
         */
        static void onBlockRemoved(BlockPos pos) {
            FreePlatformGUICache.removeSettings(pos);
            ClientBorderRenderer.removeFreeBorder(pos);
        }
    }
}
