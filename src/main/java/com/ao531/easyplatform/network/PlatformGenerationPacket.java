/*
 * Client-to-server request carrying every generation option for one platform block. The buffer
 * constructor reads fields in exactly the order encode writes them. Handling passes them
 * unchanged, together with the sending player, to PlatformGenerationHandler on the main thread.
 */
package com.ao531.easyplatform.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PlatformGenerationPacket {
    private final BlockPos platformPos;
    private final String schematic;
    private final boolean clearAbove;
    private final int clearHeight;
    private final int fillDepth;
    private final boolean placeTorches;
    private final boolean hollow;

    public PlatformGenerationPacket(BlockPos platformPos, String schematic, boolean clearAbove,
                                    int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
        this.platformPos = platformPos;
        this.schematic = schematic;
        this.clearAbove = clearAbove;
        this.clearHeight = clearHeight;
        this.fillDepth = fillDepth;
        this.placeTorches = placeTorches;
        this.hollow = hollow;
    }

    /**
     * Field order here is the wire format: position, schematic name, clearAbove, clearHeight,
     * fillDepth, placeTorches, hollow. Changing one side without the other misreads every later
     * field.
     */
    public PlatformGenerationPacket(FriendlyByteBuf buf) {
        this.platformPos = buf.m_130135_();
        this.schematic = buf.m_130277_();
        this.clearAbove = buf.readBoolean();
        this.clearHeight = buf.readInt();
        this.fillDepth = buf.readInt();
        this.placeTorches = buf.readBoolean();
        this.hollow = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(platformPos);
        buf.m_130070_(schematic);
        buf.writeBoolean(clearAbove);
        buf.writeInt(clearHeight);
        buf.writeInt(fillDepth);
        buf.writeBoolean(placeTorches);
        buf.writeBoolean(hollow);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The sender is read inside the queued task. handleGeneration rejects a null player
            // and checks the block, the schematic and the vertical ranges, so the packet does no
            // checking of its own.
            ServerPlayer player = context.getSender();
            PlatformGenerationHandler.handleGeneration(player, platformPos, schematic,
                    clearAbove, clearHeight, fillDepth, placeTorches, hollow);
        });
        // Returns true even when generation later fails; failures reach the player as chat
        // messages instead.
        return true;
    }

    public BlockPos getPlatformPos() {
        return platformPos;
    }

    public String getSchematic() {
        return schematic;
    }

    public boolean isClearAbove() {
        return clearAbove;
    }

    public int getClearHeight() {
        return clearHeight;
    }

    public int getFillDepth() {
        return fillDepth;
    }

    public boolean isPlaceTorches() {
        return placeTorches;
    }

    public boolean isHollow() {
        return hollow;
    }
}
