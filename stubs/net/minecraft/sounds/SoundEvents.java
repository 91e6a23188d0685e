// Stand-in for Minecraft 1.20.1's SoundEvents: the firework sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11932_ = new SoundEvent();
    public static final SoundEvent f_11928_ = new SoundEvent();
}
