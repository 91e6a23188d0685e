/*
 * Reacts to a real server-side player right-clicking a FreePlatformBlock with an empty main hand.
 * The response is to send that player the names of free-mode structures along with a width and
 * length for each. The name list holds the free built-in IDs first, then any custom schematic
 * whose middle size component is 1 and whose name isn't built in. The size map is built from that
 * same list and sent to the player alone in one packet, along with the clicked position. After
 * that the event is cancelled.
 */
package com.ao531.easyplatform.event;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.network.FreeSchematicListPacket;
import com.ao531.easyplatform.network.NetworkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 自由平台事件处理器 - 处理右键点击自由模式方块的事件
 */
@Mod.EventBusSubscriber(modid = "easyplatform")
public class FreePlatformEventHandler {

    /**
     * 当玩家右键点击自由平台方块时触发
     * 向玩家发送自由模式结构列表以打开选择界面
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Every early return below leaves the event uncancelled, so any click that fails a check
        // goes on to normal handling; this first check also stops one click from sending the
        // packet once per hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Level level = event.getLevel();
        if (level.f_46443_) {
            return;
        }

        Player player = event.getEntity();
        // Fake players are turned away, and only a ServerPlayer gets through, because the packet
        // has to be addressed to that exact connection.
        if (player == null || player instanceof FakePlayer) {
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);

        if (!(state.m_60734_() instanceof FreePlatformBlock)) {
            return;
        }

        // 检查玩家是否手持空手
        if (!event.getItemStack().m_41619_()) {
            return;
        }

        SchematicManager schematicManager = SchematicManager.get(serverLevel.m_7654_());

        // 构建自由模式专用列表：内置 + 高度为 1 的结构文件
        List<String> names = buildFreeSchematicList(schematicManager);

        // 构建尺寸映射
        Map<String, FreeSchematicListPacket.SchematicSize> sizeMap = buildFreeSizeMap(schematicManager, names);

        // The clicked position goes into the packet so that whatever the client sends back can
        // refer to this block.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new FreeSchematicListPacket(pos, names, sizeMap));

        // The event is cancelled only here, after every check has passed and the packet has been
        // sent.
        event.setCanceled(true);
    }

    /**
     * 构建自由模式的结构文件列表
     * 包含内置的自由模式方案和高度为 1 的自定义结构文件
     */
    private static List<String> buildFreeSchematicList(SchematicManager schematicManager) {
        // The order is fixed: free built-ins come first, then custom entries in the order
        // getSchematicInfoList returns them.
        List<String> result = new ArrayList<>();

        // 添加所有内置的自由模式方案
        result.addAll(BuiltInSchematics.getFreeBuiltInIds());

        // 添加高度为 1 的自定义结构文件
        for (SchematicManager.SchematicInfo info : schematicManager.getSchematicInfoList()) {
            // Names that either built-in check recognises are skipped, so a file with a built-in
            // ID is not listed a second time.
            if (!BuiltInSchematics.isBuiltIn(info.getName()) && !BuiltInSchematics.isFreeBuiltIn(info.getName())) {
                // 仅保留高度为 1 的结构文件
                if (info.getSize().m_123342_() == 1) {
                    result.add(info.getName());
                }
            }
        }

        return result;
    }

    /**
     * 构建自由模式的尺寸映射
     */
    private static Map<String, FreeSchematicListPacket.SchematicSize> buildFreeSizeMap(SchematicManager schematicManager, List<String> names) {
        // The map is keyed by name, so if a name appeared twice in the list, the later put would
        // simply overwrite the earlier one.
        Map<String, FreeSchematicListPacket.SchematicSize> sizeMap = new HashMap<>();

        for (String name : names) {
            int width, length;
            // Every free built-in shares the one array from getFreeSize, and its indices 0 and 2
            // become width and length, while index 1 is ignored.
            if (BuiltInSchematics.isFreeBuiltIn(name)) {
                int[] size = BuiltInSchematics.getFreeSize();
                width = size[0];
                length = size[2];
            } else {
                SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(name);
                // When the manager holds no info for a name, a 16×16 size is sent, so every name
                // still ends up in the map.
                if (info != null) {
                    Vec3i size = info.getSize();
                    width = size.m_123341_();
                    length = size.m_123343_();
                } else {
                    width = 16;
                    length = 16;
                }
            }
            sizeMap.put(name, new FreeSchematicListPacket.SchematicSize(width, length));
        }

        return sizeMap;
    }
}
