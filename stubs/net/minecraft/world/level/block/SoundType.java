// Stand-in for Minecraft 1.20.1's SoundType: the two sound sets the mod names.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_154677_ = new SoundType();
}
