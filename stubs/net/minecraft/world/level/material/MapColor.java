// Stand-in for Minecraft 1.20.1's MapColor: the two map colours the mod names.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283875_ = new MapColor();
}
