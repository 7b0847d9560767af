// Stand-in for NeoForge's ResourceHandlerSlot.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;

/// A menu slot showing one index of an item handler; writes go through the setter, outside transactions.
public class ResourceHandlerSlot extends Slot {
    @FunctionalInterface
    public interface Setter {
        void set(int index, ItemResource resource, int amount);
    }

    private final ResourceHandler<ItemResource> handler;
    private final Setter setter;
    private final int index;
    /// The stack handed out by getItem (callers may change it in place, then call setChanged).
    private ItemStack shown = ItemStack.EMPTY;
    /// What the handler held when shown was made.
    private ItemStack seen = ItemStack.EMPTY;

    public ResourceHandlerSlot(ResourceHandler<ItemResource> handler, Setter setter, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
        this.setter = setter;
        this.index = index;
    }

    @Override
    public ItemStack getItem() {
        var held = handler.getResource(index).toStack(handler.getAmountAsInt(index));
        if (!ItemStack.matches(held, seen)) {
            shown = held;
            seen = held.copy();
        }
        return shown;
    }

    @Override
    public void set(ItemStack stack) {
        setter.set(index, ItemResource.of(stack), stack.isEmpty() ? 0 : stack.getCount());
        shown = stack;
        seen = stack.copy();
    }

    @Override
    public void setChanged() {
        if (!ItemStack.matches(shown, seen)) {
            set(shown);
        }
    }

    @Override
    public ItemStack remove(int amount) {
        var item = getItem();
        var taken = item.copyWithCount(Math.min(amount, item.getCount()));
        set(item.copyWithCount(item.getCount() - taken.getCount()));
        return taken;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && handler.isValid(index, ItemResource.of(stack));
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return (int) Math.min(Integer.MAX_VALUE, handler.getCapacityAsLong(index, ItemResource.of(stack)));
    }
}
