// Stand-in for NeoForge's ResourceHandlerUtil.
package net.neoforged.neoforge.transfer;

import java.util.function.Predicate;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {
    }

    public static boolean isEmpty(ResourceHandler<?> handler) {
        for (var index = 0; index < handler.size(); ++index) {
            if (!handler.getResource(index).isEmpty() && handler.getAmountAsLong(index) > 0) {
                return false;
            }
        }
        return true;
    }

    /// Moves up to maxAmount of the resources the filter accepts, slot by slot; returns the amount moved.
    public static <T extends Resource> int move(
        ResourceHandler<T> from, ResourceHandler<T> to, Predicate<T> filter, int maxAmount, TransactionContext transaction
    ) {
        var moved = 0;
        for (var index = 0; index < from.size() && moved < maxAmount; ++index) {
            var resource = from.getResource(index);
            if (resource.isEmpty() || !filter.test(resource)) {
                continue;
            }
            var wanted = Math.min(maxAmount - moved, from.getAmountAsInt(index));
            int fits;
            try (var probe = Transaction.openNested(transaction)) {
                fits = to.insert(resource, from.extract(index, resource, wanted, probe), probe);
            }
            if (fits <= 0) {
                continue;
            }
            try (var step = Transaction.openNested(transaction)) {
                if (to.insert(resource, from.extract(index, resource, fits, step), step) == fits) {
                    step.commit();
                    moved += fits;
                }
            }
        }
        return moved;
    }
}
