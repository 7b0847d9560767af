/*
 * Holds the bench's energy as one long that fills toward a price read from a supplier on every
 * call, so capacity follows whatever the bench currently targets. Insertion inside a transaction
 * is journaled: the first change takes a snapshot, a rollback restores it, and only a root commit
 * that changed the amount fires the change callback. set() is the path outside transactions, which
 * the bench uses to spend energy and to load it.
 */
package io.github.quavotor.gearworks.bench;

import java.util.function.LongSupplier;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// The bench's energy sink. Capacity is the selected target's energy price; only insertion
/// works, extraction always returns nothing.
final class BenchEnergy implements EnergyHandler {

    /**
     * Queried on every capacity and insert call and never cached, so a new selection or suit
     * changes the limit at once.
     */
    private final LongSupplier need;
    private final Runnable changed;
    private final Journal journal = new Journal();
    private long amount;

    BenchEnergy(LongSupplier need, Runnable changed) {
        this.need = need;
        this.changed = changed;
    }

    @Override
    public long getAmountAsLong() {
        return amount;
    }

    @Override
    public long getCapacityAsLong() {
        return need.getAsLong();
    }

    @Override
    public int insert(int offered, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(offered);
        // room goes negative when the price falls below what is stored. For example, amount 500
        // against need 300 gives -200, and clamping to 0 makes insert accept nothing instead of
        // returning a negative count.
        var room = need.getAsLong() - amount;
        // The min with an int offer keeps the value within int range, so the cast cannot overflow
        // even when room is huge.
        var inserted = (int) Math.min(offered, Math.max(0L, room));
        if (inserted > 0) {
            // The snapshot must be taken before the amount changes, so that a rollback restores
            // the value from before the insert.
            journal.updateSnapshots(transaction);
            amount += inserted;
        }
        return inserted;
    }

    @Override
    public int extract(int maxAmount, TransactionContext transaction) {
        return 0;
    }

    /// Sets the stored amount outside a transaction, reporting a change only when it differs.
    void set(long newValue) {
        // Not journaled, so an open transaction's rollback will not undo this write.
        if (amount != newValue) {
            amount = newValue;
            changed.run();
        }
    }

    private final class Journal extends SnapshotJournal<Long> {

        @Override
        protected Long createSnapshot() {
            return amount;
        }

        @Override
        protected void revertToSnapshot(Long original) {
            amount = original;
        }

        @Override
        protected void onRootCommit(Long original) {
            if (amount != original) {
                changed.run();
            }
        }
    }
}
