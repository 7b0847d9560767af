// Stand-in for NeoForge's ItemAccess.
package net.neoforged.neoforge.transfer.access;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/// Where an item sits (a stack, a slot...): its contents can be read and changed in transactions.
public interface ItemAccess {
    ItemResource getResource();

    int getAmount();

    int insert(ItemResource resource, int amount, TransactionContext transaction);

    int extract(ItemResource resource, int amount, TransactionContext transaction);

    /// Replaces an amount of the accessed item with as much of another; all or nothing.
    default int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
        var current = getResource();
        if (current.isEmpty() || newResource.isEmpty() || amount <= 0) {
            return 0;
        }
        try (var nested = Transaction.openNested(transaction)) {
            if (extract(current, amount, nested) == amount && insert(newResource, amount, nested) == amount) {
                nested.commit();
                return amount;
            }
        }
        return 0;
    }

    /// The capability of the accessed item, given this access as its context.
    default <T> @Nullable T getCapability(ItemCapability<T, ItemAccess> capability) {
        var resource = getResource();
        return resource.isEmpty() ? null : capability.getCapability(resource.toStack(getAmount()), this);
    }

    /// An access whose changes write back into this very stack.
    static ItemAccess forStack(ItemStack stack) {
        return new StackItemAccess(stack);
    }
}
