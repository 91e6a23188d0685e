// Stand-in for Minecraft 1.20.1's ParticleTypes: the firework particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123815_ = new ParticleOptions();
    public static final ParticleOptions f_175828_ = new ParticleOptions();
}
