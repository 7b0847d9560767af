// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class Fluid {
    private final FluidState defaultFluidState;

    public Fluid() {
        // Amount 8 even for the empty fluid; Minecraft's reports 0.
        defaultFluidState = new FluidState(this, 8);
    }

    public final FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public Holder.Reference<Fluid> builtInRegistryHolder() {
        Registry<Fluid> fluids = Registry.of(Registries.FLUID);
        return fluids.get(fluids.getResourceKey(this).orElseThrow()).orElseThrow();
    }

    @Override
    public String toString() {
        return "Fluid{" + Registry.of(Registries.FLUID).getKey(this) + "}";
    }
}
