// Stand-in for NeoForge's ItemAccessEnergyHandler.
package net.neoforged.neoforge.transfer.energy;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// Energy kept per item in an Integer component of the accessed item, changed by exchanging the items.
public class ItemAccessEnergyHandler implements EnergyHandler {
    protected final ItemAccess access;
    protected final DataComponentType<Integer> component;
    protected final int capacity;

    public ItemAccessEnergyHandler(ItemAccess access, DataComponentType<Integer> component, int capacity) {
        this.access = access;
        this.component = component;
        this.capacity = capacity;
    }

    private int perItem() {
        return access.getResource().isEmpty() ? 0 : access.getResource().getOrDefault(component, 0);
    }

    @Override
    public long getAmountAsLong() {
        return (long) perItem() * access.getAmount();
    }

    @Override
    public long getCapacityAsLong() {
        return (long) capacity * access.getAmount();
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        var count = access.getAmount();
        var each = count == 0 ? 0 : Math.min(amount / count, capacity - perItem());
        return each > 0 && change(perItem() + each, count, transaction) ? each * count : 0;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        var count = access.getAmount();
        var each = count == 0 ? 0 : Math.min(amount / count, perItem());
        return each > 0 && change(perItem() - each, count, transaction) ? each * count : 0;
    }

    private boolean change(int newPerItem, int count, TransactionContext transaction) {
        var changed = access.getResource().with(component, newPerItem);
        return access.exchange(changed, count, transaction) == count;
    }
}
