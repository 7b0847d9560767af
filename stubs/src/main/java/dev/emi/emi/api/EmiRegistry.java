// Stand-in for EMI's EmiRegistry.
package dev.emi.emi.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import dev.emi.emi.api.stack.EmiStackInteraction;

/// What plugins register; a run builds one, hands it to plugins, then asks it what is under the pointer.
public class EmiRegistry {
    @FunctionalInterface
    public interface GenericStackProvider {
        EmiStackInteraction getStackAt(Screen screen, int mouseX, int mouseY);
    }

    private final List<GenericStackProvider> stackProviders = new ArrayList<>();

    public void addGenericStackProvider(GenericStackProvider provider) {
        stackProviders.add(provider);
    }

    /// The first non-empty interaction a registered provider finds at the point.
    public EmiStackInteraction getStackAt(Screen screen, int mouseX, int mouseY) {
        for (var provider : stackProviders) {
            var found = provider.getStackAt(screen, mouseX, mouseY);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return EmiStackInteraction.EMPTY;
    }
}
