// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ParticleTypes {
    public static final SimpleParticleType FIREWORK = register("firework");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name) {
        // Minecraft passes an overrideLimiter flag, false for fireworks; none exists here.
        SimpleParticleType type = new SimpleParticleType();
        Registry.of(Registries.PARTICLE_TYPE).register(
            ResourceKey.create(Registries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name)), type);
        return type;
    }
}
