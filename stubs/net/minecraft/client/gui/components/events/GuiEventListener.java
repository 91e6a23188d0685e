// Stand-in for Minecraft 1.20.1's GuiEventListener: something on a screen that takes the mouse.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked: true when the click was taken. */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }
}
