// Stand-in for Jade's FluidView.
package snownee.jade.api.view;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.ui.IDisplayHelper;

/// One tank to show: the fluid's name, how much it holds and of what capacity.
public class FluidView {
    public final JadeFluidObject fluid;
    public final Component fluidName;
    public final Component current;
    public final Component max;

    public FluidView(JadeFluidObject fluid, Component fluidName, Component current, Component max) {
        this.fluid = fluid;
        this.fluidName = fluidName;
        this.current = current;
        this.max = max;
    }

    /// The view of a tank's data; none for a tank without capacity.
    public static @Nullable FluidView readDefault(Data data) {
        if (data.capacity() <= 0) {
            return null;
        }
        var shown = data.fluid();
        var name = shown.isEmpty()
            ? Component.literal("empty")
            : new FluidStack(shown.type(), (int) shown.amount(), shown.components()).getHoverName();
        var helper = IDisplayHelper.get();
        return new FluidView(shown, name,
            Component.literal(helper.humanReadableNumber(shown.amount(), "mB", false, null)),
            Component.literal(helper.humanReadableNumber(data.capacity(), "mB", false, null)));
    }

    /// What the server sends for one tank.
    public record Data(JadeFluidObject fluid, long capacity) {
    }
}
