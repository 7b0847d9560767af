// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

/// A kind of particle; registered in the particle type registry.
public class ParticleType<T extends ParticleOptions> {
}
