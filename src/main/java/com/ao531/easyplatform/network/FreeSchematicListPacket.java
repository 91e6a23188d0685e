/*
 * Carries the schematic names and their X/Z footprints from server to client for one platform
 * position, then passes them to the free-platform configuration screen. encode writes the bytes
 * and the buffer constructor reads them back in the same order: position, name count, names,
 * size-entry count, then name, sizeX and sizeZ for each entry. Handling is queued onto the main
 * thread and runs only on the client, where a configuration screen that is already open is
 * refreshed in place rather than replaced.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.FreePlatformConfigScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class FreeSchematicListPacket {
    private final BlockPos platformPos;
    private final List<String> schematics;
    /**
     * Keyed by schematic name and sent as its own block after the list, so the list keeps its
     * order while footprint lookups go through this map.
     */
    private final Map<String, SchematicSize> sizeMap;

    public static class SchematicSize {
        public final int sizeX;
        public final int sizeZ;

        public SchematicSize(int sizeX, int sizeZ) {
            this.sizeX = sizeX;
            this.sizeZ = sizeZ;
        }
    }

    public FreeSchematicListPacket(BlockPos platformPos, List<String> schematics, Map<String, SchematicSize> sizeMap) {
        this.platformPos = platformPos;
        this.schematics = schematics;
        this.sizeMap = sizeMap;
    }

    /**
     * Must mirror encode exactly; a change to field order or types there must be made here too, or
     * every later read is misaligned.
     */
    public FreeSchematicListPacket(FriendlyByteBuf buf) {
        this.platformPos = buf.m_130135_();
        int count = buf.readInt();
        this.schematics = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.schematics.add(buf.m_130277_());
        }
        int sizeCount = buf.readInt();
        this.sizeMap = new HashMap<>();
        for (int i = 0; i < sizeCount; i++) {
            String name = buf.m_130277_();
            int sizeX = buf.readInt();
            int sizeZ = buf.readInt();
            this.sizeMap.put(name, new SchematicSize(sizeX, sizeZ));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(platformPos);
        buf.writeInt(schematics.size());
        for (String name : schematics) {
            buf.m_130070_(name);
        }
        buf.writeInt(sizeMap.size());
        for (var entry : sizeMap.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.writeInt(entry.getValue().sizeX);
            buf.writeInt(entry.getValue().sizeZ);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Work is deferred to the main thread, and the client-only branch makes a server-side
        // dispatch do nothing; returning true marks the packet handled.
        context.enqueueWork(() -> {
            DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientProxy.handleOnClient(platformPos, schematics, sizeMap);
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

    public Map<String, SchematicSize> getSizeMap() {
        return sizeMap;
    }

    private static class ClientProxy {
        static void handleOnClient(BlockPos platformPos, List<String> schematics, Map<String, SchematicSize> sizeMap) {
            Minecraft mc = Minecraft.m_91087_();
            // Reusing an open screen keeps whatever the player already entered there; otherwise a
            // new screen is built for this position and opened with the list already set.
            if (mc.f_91080_ instanceof FreePlatformConfigScreen openScreen) {
                openScreen.setAvailableSchematics(schematics, sizeMap);
            } else {
                FreePlatformConfigScreen screen = new FreePlatformConfigScreen(platformPos);
                screen.setAvailableSchematics(schematics, sizeMap);
                mc.m_91152_(screen);
            }
        }
    }
}
