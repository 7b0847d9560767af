// Stand-in for NeoForge's SnapshotJournal.
package net.neoforged.neoforge.transfer.transaction;

import java.util.IdentityHashMap;
import java.util.Map;

/// Remembers the state before a transaction's first change, to restore it on rollback.
public abstract class SnapshotJournal<T> {
    private final Map<Transaction, T> snapshots = new IdentityHashMap<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /// Runs once the root transaction that changed this journal commits, with the state before it.
    protected void onRootCommit(T originalState) {
    }

    /// Call before each change: the first change inside a transaction takes a snapshot.
    public void updateSnapshots(TransactionContext transaction) {
        var open = (Transaction) transaction;
        if (!snapshots.containsKey(open)) {
            snapshots.put(open, createSnapshot());
            open.enlist(this);
        }
    }

    void rolledBack(Transaction transaction) {
        revertToSnapshot(snapshots.remove(transaction));
    }

    void committed(Transaction transaction) {
        var snapshot = snapshots.remove(transaction);
        var parent = transaction.parent();
        if (parent == null) {
            onRootCommit(snapshot);
        } else if (!snapshots.containsKey(parent)) {
            snapshots.put(parent, snapshot);
            parent.enlist(this);
        }
    }
}
