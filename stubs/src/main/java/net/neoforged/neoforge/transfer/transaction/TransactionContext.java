// Stand-in for NeoForge's TransactionContext.
package net.neoforged.neoforge.transfer.transaction;

/// An open transaction as handlers see it: they snapshot their journals in it.
public interface TransactionContext {
}
