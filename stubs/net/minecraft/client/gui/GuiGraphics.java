// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps each text drawn, with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * fill draws and records nothing here; the game paints the rectangle.
 */
public class GuiGraphics {
    /** A text as drawn: x is the centre for centred text, else the left edge. */
    public record DrawnText(String text, int x, int y, int colour) {
        @Override
        public String toString() {
            return String.format("text \"%s\" at %d,%d #%06X", text, x, y, colour & 0xFFFFFF);
        }
    }

    private final List<DrawnText> texts = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        m_280653_(font, text.getString(), x, y, colour);
    }

    public void m_280653_(Font font, String text, int x, int y, int colour) {
        texts.add(new DrawnText(text, x, y, colour));
    }

    public int m_280488_(Font font, String text, int x, int y, int colour) {
        texts.add(new DrawnText(text, x, y, colour));
        return x + font.width(text);
    }

    /** fill: a coloured rectangle, no text. */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    /** The texts drawn so far, in order. */
    public List<DrawnText> texts() {
        return texts;
    }
}
