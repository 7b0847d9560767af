// Stand-in for NeoForge's StacksResourceHandler.
package net.neoforged.neoforge.transfer;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// A handler over a list of stacks of type S, each holding one resource T.
public abstract class StacksResourceHandler<S, T extends Resource> implements ResourceHandler<T> {
    protected final List<S> stacks;
    private final S emptyStack;
    private final Codec<S> codec;
    private final Journal journal = new Journal();

    protected StacksResourceHandler(List<S> stacks, S emptyStack, Codec<S> codec) {
        this.stacks = stacks;
        this.emptyStack = emptyStack;
        this.codec = codec;
    }

    protected abstract T getResourceFrom(S stack);

    protected abstract int getAmountFrom(S stack);

    protected abstract S getStackFrom(T resource, int amount);

    /// Capacity of a slot for a resource.
    protected abstract int getCapacity(int index, T resource);

    /// Called after each change: by set() at once, by transactions when their root commits.
    protected void onContentsChanged(int index, S previousContents) {
    }

    public boolean isValid(int index, T resource) {
        return true;
    }

    /// Replaces a slot's contents outside any transaction.
    public void set(int index, T resource, int amount) {
        var previous = stacks.get(index);
        stacks.set(index, resource.isEmpty() || amount <= 0 ? emptyStack : getStackFrom(resource, amount));
        onContentsChanged(index, previous);
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public T getResource(int index) {
        return getResourceFrom(stacks.get(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return getAmountFrom(stacks.get(index));
    }

    @Override
    public long getCapacityAsLong(int index, T resource) {
        return getCapacity(index, resource);
    }

    @Override
    public int insert(int index, T resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        var held = getResource(index);
        if (!(held.isEmpty() || held.equals(resource)) || !isValid(index, resource)) {
            return 0;
        }
        var current = getAmountAsInt(index);
        var inserted = Math.min(amount, getCapacity(index, resource) - current);
        if (inserted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        stacks.set(index, getStackFrom(resource, current + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, T resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        if (!getResource(index).equals(resource)) {
            return 0;
        }
        var current = getAmountAsInt(index);
        var extracted = Math.min(amount, current);
        if (extracted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        stacks.set(index, current == extracted ? emptyStack : getStackFrom(resource, current - extracted));
        return extracted;
    }

    /// Writes each non-empty slot under its index.
    public void serialize(ValueOutput output) {
        for (var index = 0; index < stacks.size(); ++index) {
            if (!getResource(index).isEmpty()) {
                output.store(String.valueOf(index), codec, stacks.get(index));
            }
        }
    }

    public void deserialize(ValueInput input) {
        for (var index = 0; index < stacks.size(); ++index) {
            stacks.set(index, input.read(String.valueOf(index), codec).orElse(emptyStack));
        }
    }

    private final class Journal extends SnapshotJournal<List<S>> {
        @Override
        protected List<S> createSnapshot() {
            return new ArrayList<>(stacks);
        }

        @Override
        protected void revertToSnapshot(List<S> snapshot) {
            for (var index = 0; index < snapshot.size(); ++index) {
                stacks.set(index, snapshot.get(index));
            }
        }

        @Override
        protected void onRootCommit(List<S> original) {
            for (var index = 0; index < original.size(); ++index) {
                if (original.get(index) != stacks.get(index)) {
                    onContentsChanged(index, original.get(index));
                }
            }
        }
    }
}
