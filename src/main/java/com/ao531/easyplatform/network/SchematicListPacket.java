/*
 * Server-to-client list of schematic names for one platform position, plus a map of chunk radius
 * and X/Z size keyed by name, handed to ClientPacketHandler on the client. encode and the buffer
 * constructor share one layout: position, name count, names, entry count, then name, chunkRadius,
 * sizeX and sizeZ for each entry. Handling is queued onto the main thread, and the client-only
 * branch does nothing when run on a dedicated server.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SchematicListPacket {
    private final BlockPos platformPos;
    private final List<String> schematics;
    private final Map<String, SchematicSize> schematicSizes;

    // 用于存储蓝图尺寸信息
    public static class SchematicSize {
        /**
         * Chunk radius around the centre chunk, sent as given by whoever built the packet, next to
         * the raw block sizes.
         */
        public final int chunkRadius;
        public final int sizeX;
        public final int sizeZ;

        public SchematicSize(int chunkRadius, int sizeX, int sizeZ) {
            this.chunkRadius = chunkRadius;
            this.sizeX = sizeX;
            this.sizeZ = sizeZ;
        }
    }

    public SchematicListPacket(BlockPos platformPos, List<String> schematics, Map<String, SchematicSize> schematicSizes) {
        this.platformPos = platformPos;
        this.schematics = schematics;
        this.schematicSizes = schematicSizes;
    }

    /**
     * Reads must follow encode's order exactly, including the four values per size entry.
     * FreeSchematicListPacket uses a similar layout without chunkRadius, so the two decoders are
     * not interchangeable.
     */
    public SchematicListPacket(FriendlyByteBuf buf) {
        this.platformPos = buf.m_130135_();
        int size = buf.readInt();
        this.schematics = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            this.schematics.add(buf.m_130277_());
        }

        int sizeMapCount = buf.readInt();
        this.schematicSizes = new HashMap<>();
        // An entry count of zero leaves the map empty while the name list above can still hold
        // names.
        for (int i = 0; i < sizeMapCount; i++) {
            String name = buf.m_130277_();
            int chunkRadius = buf.readInt();
            int sizeX = buf.readInt();
            int sizeZ = buf.readInt();
            this.schematicSizes.put(name, new SchematicSize(chunkRadius, sizeX, sizeZ));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(platformPos);
        buf.writeInt(schematics.size());
        for (String name : schematics) {
            buf.m_130070_(name);
        }

        // 写入蓝图尺寸信息
        buf.writeInt(schematicSizes.size());
        // Entry order in this block does not matter because the decoder stores entries by name;
        // only the name list above keeps its order.
        for (Map.Entry<String, SchematicSize> entry : schematicSizes.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.writeInt(entry.getValue().chunkRadius);
            buf.writeInt(entry.getValue().sizeX);
            buf.writeInt(entry.getValue().sizeZ);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // 在客户端执行
            DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientProxy.handleSchematicList(platformPos, schematics, schematicSizes);
            });
        });
        return true;
    }

    public BlockPos getPlatformPos() {
        return platformPos;
    }

    public List<String> getSchematics() {
        return schematics;
    }

    public Map<String, SchematicSize> getSchematicSizes() {
        return schematicSizes;
    }

    // 客户端代理类，避免在服务端调用客户端代码
    private static class ClientProxy {
        static void handleSchematicList(BlockPos platformPos, List<String> schematics,
                                        Map<String, SchematicSize> schematicSizes) {
            ClientPacketHandler.handleSchematicList(platformPos, schematics, schematicSizes);
        }
    }
}
