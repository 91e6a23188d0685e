// Stand-in for Minecraft 1.20.1's ChatFormatting: the styles the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    YELLOW,
    GOLD,
    GREEN,
    WHITE,
    BOLD,
    ITALIC
}
