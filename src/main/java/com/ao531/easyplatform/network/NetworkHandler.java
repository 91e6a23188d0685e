/*
 * Sets up the mod's single network channel and registers each packet type with its direction,
 * decoder, encoder and main-thread handler. Discriminators come from a counter in registration
 * order, so client and server must run register with the same sequence of messageBuilder calls;
 * inserting or reordering one shifts every later id. A connection is accepted only when both sides
 * report exactly the same protocol string.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.FreeBorderSyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * Compared with equals in both acceptance checks, so builds with different values here refuse
     * each other.
     */
    private static final String PROTOCOL_VERSION = "1.1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("easyplatform", "main"),
            NetworkHandler::getProtocolVersion,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Post-increment means the six registrations below receive ids 0 through 5 in the order
     * written.
     */
    private static int packetId = 0;

    private static int id() {
        return packetId++;
    }

    public static void register() {
        // Each builder call takes the next id at the moment id() runs, so the order of these
        // blocks is itself part of the wire contract.
        CHANNEL.messageBuilder(PlatformGenerationPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PlatformGenerationPacket::new)
                .encoder(PlatformGenerationPacket::encode)
                .consumerMainThread(PlatformGenerationPacket::handle)
                .add();

        CHANNEL.messageBuilder(SchematicListPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SchematicListPacket::new)
                .encoder(SchematicListPacket::encode)
                .consumerMainThread(SchematicListPacket::handle)
                .add();

        // 注册边界同步包
        CHANNEL.messageBuilder(BorderSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(BorderSyncPacket::new)
                .encoder(BorderSyncPacket::encode)
                .consumerMainThread(BorderSyncPacket::handle)
                .add();

        CHANNEL.messageBuilder(FreeBorderSyncPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(FreeBorderSyncPacket::new)
                .encoder(FreeBorderSyncPacket::encode)
                .consumerMainThread(FreeBorderSyncPacket::handle)
                .add();

        // 自由平台配置相关网络包
        CHANNEL.messageBuilder(FreeSchematicListPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(FreeSchematicListPacket::new)
                .encoder(FreeSchematicListPacket::encode)
                .consumerMainThread(FreeSchematicListPacket::handle)
                .add();

        CHANNEL.messageBuilder(FreePlatformGenerationPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(FreePlatformGenerationPacket::new)
                .encoder(FreePlatformGenerationPacket::encode)
                .consumerMainThread(FreePlatformGenerationPacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    public static String getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
