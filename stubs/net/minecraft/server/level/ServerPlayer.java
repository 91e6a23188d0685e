// Stand-in for Minecraft 1.20.1's ServerPlayer: its chat prints as [chat] lines.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Chat prints to standard output, § formatting codes stripped.
 */
public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, String name) {
        super(name);
        this.level = level;
    }

    public ServerLevel m_284548_() {
        return level;
    }

    public void m_213846_(Component message) {
        System.out.println("[chat] " + message.getString().replaceAll("\u00a7.", ""));
    }
}
