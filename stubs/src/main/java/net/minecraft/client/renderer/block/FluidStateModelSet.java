// Stand-in for Minecraft's FluidStateModelSet.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class FluidStateModelSet {
    private final Map<Fluid, FluidModel> models = new HashMap<>();

    public void register(Fluid fluid, FluidModel model) {
        models.put(fluid, model);
    }

    public FluidModel get(FluidState state) {
        return models.getOrDefault(state.getType(), FluidModel.MISSING);
    }
}
