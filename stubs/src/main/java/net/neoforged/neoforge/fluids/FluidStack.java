// Stand-in for NeoForge's FluidStack.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class FluidStack {
    private final @Nullable Fluid fluid;
    private final int amount;
    private final DataComponentPatch components;

    public FluidStack(@Nullable Fluid fluid, int amount, DataComponentPatch components) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    public FluidStack(@Nullable Fluid fluid, int amount) {
        this(fluid, amount, DataComponentPatch.builder().build());
    }

    public boolean isEmpty() {
        return fluid == null || amount <= 0;
    }

    public Fluid getFluid() {
        // Returns the stored fluid even when it is null or its amount is zero, while NeoForge
        // gives Fluids.EMPTY for an empty stack.
        return fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    /// The fluid type's name: fluid_type.<namespace>.<path>.
    public Component getHoverName() {
        Identifier id = Registry.of(Registries.FLUID).getKey(fluid);
        return id == null ? Component.empty() : Component.translatable("fluid_type." + id.getNamespace() + "." + id.getPath());
    }
}
