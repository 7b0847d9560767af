// Stand-in for NeoForge's EnergyHandler.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/// Stored energy (FE) that changes inside transactions.
public interface EnergyHandler {
    long getAmountAsLong();

    long getCapacityAsLong();

    int insert(int amount, TransactionContext transaction);

    int extract(int amount, TransactionContext transaction);
}
