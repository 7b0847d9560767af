// Stand-in for NeoForge's Transaction.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public final class Transaction implements TransactionContext, AutoCloseable {
    /**
     * One innermost transaction for the whole program in this stub, unlike NeoForge, which tracks
     * open transactions per thread.
     */
    private static @Nullable Transaction innermost;

    private final @Nullable Transaction parent;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean closed;

    private Transaction(@Nullable Transaction parent) {
        this.parent = parent;
    }

    public static Transaction openRoot() {
        if (innermost != null) {
            throw new IllegalStateException("A transaction is already open; use openNested");
        }
        return innermost = new Transaction(null);
    }

    public static Transaction openNested(TransactionContext parent) {
        if (parent != innermost) {
            throw new IllegalStateException("Only the innermost open transaction can be nested into");
        }
        return innermost = new Transaction((Transaction) parent);
    }

    @Nullable Transaction parent() {
        return parent;
    }

    void enlist(SnapshotJournal<?> journal) {
        journals.add(journal);
    }

    /// Keeps the changes: hands them to the parent, or makes them final at the root.
    public void commit() {
        end();
        for (var journal : journals) {
            journal.committed(this);
        }
    }

    /// Rolls back every change made in this transaction unless it was committed.
    @Override
    public void close() {
        if (closed) {
            return;
        }
        end();
        for (var i = journals.size() - 1; i >= 0; --i) {
            journals.get(i).rolledBack(this);
        }
    }

    private void end() {
        if (closed || innermost != this) {
            throw new IllegalStateException("Transaction is closed or has an open nested transaction");
        }
        closed = true;
        innermost = parent;
    }
}
