// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * No flowing water or lava here, unlike Minecraft's.
 */
public final class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private Fluids() {
    }

    private static Fluid register(String name) {
        Fluid fluid = new Fluid();
        Registry.of(Registries.FLUID).register(ResourceKey.create(Registries.FLUID, Identifier.withDefaultNamespace(name)), fluid);
        return fluid;
    }
}
