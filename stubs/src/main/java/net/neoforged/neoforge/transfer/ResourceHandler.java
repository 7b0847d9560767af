// Stand-in for NeoForge's ResourceHandler.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// Indexed storage of resources; every change happens inside a transaction.
public interface ResourceHandler<T extends Resource> {
    int size();

    T getResource(int index);

    long getAmountAsLong(int index);

    default int getAmountAsInt(int index) {
        return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index));
    }

    long getCapacityAsLong(int index, T resource);

    boolean isValid(int index, T resource);

    int insert(int index, T resource, int amount, TransactionContext transaction);

    int extract(int index, T resource, int amount, TransactionContext transaction);

    /// Inserts into the slots in order, until the amount is in or nothing more fits.
    default int insert(T resource, int amount, TransactionContext transaction) {
        var inserted = 0;
        for (var index = 0; index < size() && inserted < amount; ++index) {
            inserted += insert(index, resource, amount - inserted, transaction);
        }
        return inserted;
    }

    /// Extracts from the slots in order, until the amount is out or nothing more is held.
    default int extract(T resource, int amount, TransactionContext transaction) {
        var extracted = 0;
        for (var index = 0; index < size() && extracted < amount; ++index) {
            extracted += extract(index, resource, amount - extracted, transaction);
        }
        return extracted;
    }
}
