// Stand-in for Jade's JadeFluidObject.
package snownee.jade.api.fluid;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/// A fluid, its amount and its components, as Jade shows them; the empty one has no fluid.
public record JadeFluidObject(@Nullable Fluid type, long amount, DataComponentPatch components) {
    public static JadeFluidObject empty() {
        return new JadeFluidObject(null, 0, DataComponentPatch.builder().build());
    }

    public static JadeFluidObject of(Fluid type, long amount, DataComponentPatch components) {
        return new JadeFluidObject(type, amount, components);
    }

    public boolean isEmpty() {
        return type == null || amount <= 0;
    }
}
