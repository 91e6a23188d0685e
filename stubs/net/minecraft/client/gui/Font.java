// Stand-in for Minecraft 1.20.1's Font: every character 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** plainSubstrByWidth: the longest start of the text that fits the width. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }
}
