/*
 * Carries one border change from the server to the client, as ADD, REMOVE or CLEAR. The public
 * constructor always builds an ADD, while the remove and clearAll factories fill the unused
 * numbers with zeros. encode writes the action, the position and three ints in that order, and the
 * buffer constructor reads them back in the same order. handle queues the work and, only on the
 * client dist, passes the action to ClientBorderRenderer through ClientProxy.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientBorderRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client packet: sync platform border info for rendering.
 */
public class BorderSyncPacket {

    public enum Action {
        ADD, REMOVE, CLEAR
    }

    /**
     * For REMOVE only center is read on the client; for CLEAR none of these fields are used.
     */
    private final BlockPos center;
    private final int chunkRadius;
    private final int clearHeight;
    private final int fillDepth;
    private final Action action;

    public BorderSyncPacket(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
        this.center = center;
        this.chunkRadius = chunkRadius;
        this.clearHeight = clearHeight;
        this.fillDepth = fillDepth;
        this.action = Action.ADD;
    }

    public static BorderSyncPacket remove(BlockPos center) {
        return new BorderSyncPacket(center, 0, 0, 0, Action.REMOVE);
    }

    public static BorderSyncPacket clearAll() {
        // CLEAR still needs some position to encode, so it gets a fixed BlockPos constant that the
        // client never reads.
        return new BorderSyncPacket(BlockPos.f_121853_, 0, 0, 0, Action.CLEAR);
    }

    private BorderSyncPacket(BlockPos center, int chunkRadius, int clearHeight, int fillDepth, Action action) {
        this.center = center;
        this.chunkRadius = chunkRadius;
        this.clearHeight = clearHeight;
        this.fillDepth = fillDepth;
        this.action = action;
    }

    /**
     * The reads must match encode exactly (enum, position, radius, clear height, fill depth);
     * changing the order on one side alone misaligns every later field.
     */
    public BorderSyncPacket(FriendlyByteBuf buf) {
        this.action = buf.m_130066_(Action.class);
        this.center = buf.m_130135_();
        this.chunkRadius = buf.readInt();
        this.clearHeight = buf.readInt();
        this.fillDepth = buf.readInt();
    }

    /**
     * All five fields are written for every action, so a REMOVE or CLEAR packet is the same size
     * as an ADD.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130064_(center);
        buf.writeInt(chunkRadius);
        buf.writeInt(clearHeight);
        buf.writeInt(fillDepth);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork runs the lambda on the game thread instead of the network thread;
        // safeRunWhenOn means it does nothing on a dedicated server.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientProxy.handleBorderSync(center, chunkRadius, clearHeight, fillDepth, action);
        }));
        // The method returns true even though the work has only been queued at this point and has
        // not yet run.
        return true;
    }

    /**
     * ClientBorderRenderer is referenced only from inside this nested class, which is reached only
     * through the client-side DistExecutor call.
     */
    private static class ClientProxy {
        static void handleBorderSync(BlockPos center, int chunkRadius, int clearHeight, int fillDepth, Action action) {
            switch (action) {
                case ADD -> ClientBorderRenderer.addBorder(center, chunkRadius, clearHeight, fillDepth);
                case REMOVE -> ClientBorderRenderer.removeBorder(center);
                case CLEAR -> ClientBorderRenderer.removeAllBorders();
            }
        }
    }
}
