// Stand-in for Minecraft's ParticleOptions.
package net.minecraft.core.particles;

/// What a particle is spawned with; a simple particle type is its own options.
public interface ParticleOptions {
}
