/*
 * Carries one border change from the server to clients. A block builds an ADD packet with full
 * dimensions, while remove() and clearAll() build packets whose sizes are all zero. encode and the
 * buffer constructor move the fields across the network in one fixed order. On receipt, handle()
 * queues work that, on the client distribution only, passes every field to ClientProxy, which
 * picks the ClientBorderRenderer call by action. All fields are final, so a packet never changes
 * after construction.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 自由放置平台边框同步数据包
 * 用于在服务端和客户端之间同步自由平台边框信息
 */
public class FreeBorderSyncPacket {

    /**
     * Selects the client-side call: REMOVE uses only platformPos, and CLEAR uses none of the other
     * fields.
     */
    public enum Action {
        ADD,      // 添加边框
        REMOVE,   // 移除边框
        CLEAR     // 清除所有边框
    }

    private final BlockPos platformPos;  // 平台方块位置
    private final BlockPos corner;       // 平台边框的角点（西北角）
    private final int sizeX;             // X方向尺寸
    private final int sizeZ;             // Z方向尺寸
    /**
     * Passed unchanged to the renderer; the free platform block sends 20 here and 5 for fillDepth.
     */
    private final int clearHeight;
    private final int fillDepth;
    private final Action action;

    public FreeBorderSyncPacket(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ, int clearHeight, int fillDepth) {
        this.platformPos = platformPos;
        this.corner = corner;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.clearHeight = clearHeight;
        this.fillDepth = fillDepth;
        this.action = Action.ADD;
    }
    
    @Deprecated
    public FreeBorderSyncPacket(BlockPos corner, int sizeX, int sizeZ, int clearHeight, int fillDepth) {
        // Form with no separate platform position: corner is reused as platformPos, so the
        // renderer receives the same position for both.
        this(corner, corner, sizeX, sizeZ, clearHeight, fillDepth);
    }

    public static FreeBorderSyncPacket remove(BlockPos platformPos) {
        return new FreeBorderSyncPacket(platformPos, platformPos, 0, 0, 0, 0, Action.REMOVE);
    }

    public static FreeBorderSyncPacket clearAll() {
        // Both positions are set to the BlockPos.f_121853_ constant and all sizes to zero. The
        // CLEAR branch on the client reads none of them, but encode still writes them.
        return new FreeBorderSyncPacket(BlockPos.f_121853_, BlockPos.f_121853_, 0, 0, 0, 0, Action.CLEAR);
    }

    private FreeBorderSyncPacket(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
                                  int clearHeight, int fillDepth, Action action) {
        this.platformPos = platformPos;
        this.corner = corner;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.clearHeight = clearHeight;
        this.fillDepth = fillDepth;
        this.action = action;
    }

    public FreeBorderSyncPacket(FriendlyByteBuf buf) {
        // Reads in exactly the order encode writes: action, platformPos, corner, then sizeX,
        // sizeZ, clearHeight, fillDepth. Changing one side without the other misaligns every later
        // field.
        this.action = buf.m_130066_(Action.class);
        this.platformPos = buf.m_130135_();
        this.corner = buf.m_130135_();
        this.sizeX = buf.readInt();
        this.sizeZ = buf.readInt();
        this.clearHeight = buf.readInt();
        this.fillDepth = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130064_(platformPos);
        buf.m_130064_(corner);
        buf.writeInt(sizeX);
        buf.writeInt(sizeZ);
        buf.writeInt(clearHeight);
        buf.writeInt(fillDepth);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued rather than run in place, so the renderer is touched on the main
        // thread. safeRunWhenOn makes a dedicated server skip it entirely.
        context.enqueueWork(() -> {
            DistExecutor.safeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientProxy.handleFreeBorderSync(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth, action));
        });
        // Returns true in all cases, including when the client work is skipped on a server.
        return true;
    }

    public BlockPos getPlatformPos() { return platformPos; }
    public BlockPos getCorner() { return corner; }
    public int getSizeX() { return sizeX; }
    public int getSizeZ() { return sizeZ; }
    public int getClearHeight() { return clearHeight; }
    public int getFillDepth() { return fillDepth; }
    public Action getAction() { return action; }

    /**
     * Kept as its own class so ClientBorderRenderer is only referenced from code reached through
     * the client-only lambda.
     */
    private static class ClientProxy {
        static void handleFreeBorderSync(BlockPos platformPos, BlockPos corner, int sizeX, int sizeZ,
                                         int clearHeight, int fillDepth, Action action) {
            switch (action) {
                case ADD -> ClientBorderRenderer.addFreeBorderWithPlatformPos(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth);
                case REMOVE -> ClientBorderRenderer.removeFreeBorder(platformPos);
                case CLEAR -> ClientBorderRenderer.removeAllBorders();
            }
        }
    }
}
