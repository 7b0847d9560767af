/*
 * Registers an EMI stack provider that, on any screen implementing GhostScreen, reports the ghost
 * under the pointer as a one-item EMI stack; other screens and empty spots yield the empty
 * interaction.
 */
package io.github.quavotor.libworks.ghost.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.EmiStackInteraction;

import io.github.quavotor.libworks.ghost.GhostScreen;

/**
 * Lets EMI see the ghost stack under the pointer on any {@link GhostScreen}.
 */
@EmiEntrypoint
public final class GhostsEmiPlugin implements EmiPlugin {

	@Override
	public void register(EmiRegistry registry) {
		registry.addGenericStackProvider(GhostsEmiPlugin::at);
	}

	static EmiStackInteraction at(Object screen, int mouseX, int mouseY) {
		if (!(screen instanceof GhostScreen drawer)) {
			return EmiStackInteraction.EMPTY;
		}
		// copyWithCount(1) drops the drawn count, so a ghost showing 4 of an item reaches EMI as a
		// single item.
		return drawer.ghostAt(mouseX, mouseY)
			.map(ghost -> hovered(EmiStack.of(ghost.stack().copyWithCount(1))))
			.orElse(EmiStackInteraction.EMPTY);
	}

	/** A plain stack-only interaction. */
	static EmiStackInteraction hovered(EmiStack stack) {
		return new EmiStackInteraction(stack, null, false);
	}
}
