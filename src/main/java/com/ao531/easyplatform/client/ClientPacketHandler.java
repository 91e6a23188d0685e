package com.ao531.easyplatform.client;

import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-side handling of server packets (kept apart so the server never loads screen classes)
 */
public class ClientPacketHandler {

    /**
     * Open the platform config screen for this block with the server's schematic list,
     * or update the list if the screen is already open
     */
    public static void handleSchematicList(BlockPos pos, List<String> schematics,
                                           Map<String, SchematicListPacket.SchematicSize> sizes) {
        Minecraft mc = Minecraft.m_91087_();
        // A screen that is already a PlatformConfigScreen only gets the new list, so no second
        // screen is built; pos is used only when a new one is created.
        if (mc.f_91080_ instanceof PlatformConfigScreen openScreen) {
            openScreen.setAvailableSchematics(schematics, sizes);
        } else {
            PlatformConfigScreen screen = new PlatformConfigScreen(pos);
            screen.setAvailableSchematics(schematics, sizes);
            mc.m_91152_(screen);
        }
    }
}
