// Stand-in for EMI's EmiStack.
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;

/// An item stack as EMI shows it.
public final class EmiStack {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY);

    /**
     * Holds only item stacks here, while EMI's EmiStack also covers fluids.
     */
    private final ItemStack stack;

    private EmiStack(ItemStack stack) {
        this.stack = stack;
    }

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new EmiStack(stack.copy());
    }

    public ItemStack getItemStack() {
        return stack.copy();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
