// Stand-in for NeoForge's FluidResource.
package net.neoforged.neoforge.transfer.fluid;

import java.util.Objects;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

/// A fluid without an amount; EMPTY holds no fluid.
public final class FluidResource implements Resource {
    public static final FluidResource EMPTY = new FluidResource(null);

    private final @Nullable Fluid fluid;

    private FluidResource(@Nullable Fluid fluid) {
        this.fluid = fluid;
    }

    public static FluidResource of(Fluid fluid) {
        return new FluidResource(fluid);
    }

    public @Nullable Fluid getFluid() {
        return fluid;
    }

    @Override
    public boolean isEmpty() {
        return fluid == null;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the fluid only; this stub keeps no components, unlike NeoForge, whose
        // FluidResource also compares them.
        return other instanceof FluidResource resource && resource.fluid == fluid;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fluid);
    }
}
