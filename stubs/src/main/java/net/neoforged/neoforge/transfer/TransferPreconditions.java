// Stand-in for NeoForge's TransferPreconditions.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;

public final class TransferPreconditions {
    private TransferPreconditions() {
    }

    public static void checkNonNegative(long amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Expected a non-negative amount, got " + amount);
        }
    }

    public static void checkNonEmpty(Resource resource) {
        if (resource.isEmpty()) {
            throw new IllegalArgumentException("Expected a non-empty resource");
        }
    }

    public static void checkNonEmptyNonNegative(Resource resource, long amount) {
        checkNonEmpty(resource);
        checkNonNegative(amount);
    }
}
