// Stand-in for Minecraft 1.20.1's Entity: a named thing in the world.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public abstract class Entity {
    private final String name;

    protected Entity(String name) {
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
