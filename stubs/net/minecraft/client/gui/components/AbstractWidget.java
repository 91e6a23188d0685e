// Stand-in for Minecraft 1.20.1's AbstractWidget: a rectangle with a message that takes left clicks while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return width; }
    public int m_93694_() { return height; }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    /** Draws the message centred, white when active, grey when not (as the game's buttons do). */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2,
                y + (height - 9) / 2 + 1, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The game also requires the widget to be visible and plays the click sound; this stub
        // checks only active, the left button and the bounds.
        if (f_93623_ && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** onClick. */
    public abstract void m_5716_(double mouseX, double mouseY);
}
