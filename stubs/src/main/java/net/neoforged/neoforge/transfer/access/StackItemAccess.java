// Stand-in for NeoForge's stack-backed ItemAccess.
package net.neoforged.neoforge.transfer.access;

import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// Changes the stack in place: its count, and on exchange its components.
final class StackItemAccess extends SnapshotJournal<ItemStack> implements ItemAccess {
    private final ItemStack stack;

    StackItemAccess(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public ItemResource getResource() {
        return ItemResource.of(stack);
    }

    @Override
    public int getAmount() {
        return stack.isEmpty() ? 0 : stack.getCount();
    }

    @Override
    public int insert(ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (stack.isEmpty() || !resource.matches(stack)) {
            return 0;
        }
        var inserted = Math.min(amount, stack.getMaxStackSize() - stack.getCount());
        if (inserted <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        stack.setCount(stack.getCount() + inserted);
        return inserted;
    }

    @Override
    public int extract(ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (stack.isEmpty() || !resource.matches(stack)) {
            return 0;
        }
        var extracted = Math.min(amount, stack.getCount());
        if (extracted <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        stack.setCount(stack.getCount() - extracted);
        return extracted;
    }

    /// The whole stack of one item can take new components; anything else has nowhere to go.
    @Override
    public int exchange(ItemResource newResource, int amount, TransactionContext transaction) {
        if (stack.isEmpty() || amount != stack.getCount() || newResource.getItem() != stack.getItem()) {
            return 0;
        }
        updateSnapshots(transaction);
        copyComponents(newResource.toStack(), stack);
        return amount;
    }

    @Override
    protected ItemStack createSnapshot() {
        return stack.copy();
    }

    @Override
    protected void revertToSnapshot(ItemStack snapshot) {
        stack.setCount(snapshot.getCount());
        copyComponents(snapshot, stack);
    }

    /// Makes every component either stack changed from its item's defaults match the source's.
    private static void copyComponents(ItemStack source, ItemStack target) {
        for (var changed : target.getComponentsPatch().entrySet()) {
            copy(changed.getKey(), source, target);
        }
        for (var changed : source.getComponentsPatch().entrySet()) {
            copy(changed.getKey(), source, target);
        }
    }

    private static <T> void copy(DataComponentType<T> type, ItemStack source, ItemStack target) {
        var value = source.get(type);
        if (Objects.equals(value, target.get(type))) {
            return;
        }
        if (value == null) {
            target.remove(type);
        } else {
            target.set(type, value);
        }
    }
}
