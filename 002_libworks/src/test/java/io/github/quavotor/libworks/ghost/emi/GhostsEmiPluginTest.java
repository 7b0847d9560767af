/*
 * Checks that GhostsEmiPlugin, once registered, lets EMI ask a screen for the stack under the
 * pointer. It answers only on screens that implement GhostScreen.
 */
package io.github.quavotor.libworks.ghost.emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.EmiRegistry;

import io.github.quavotor.libworks.ghost.GhostScreen;
import io.github.quavotor.libworks.ghost.Ghosts;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 23: EMI asks the registered plugin for the stack under the pointer. */
class GhostsEmiPluginTest {
	@Test
	void answersTheGhostUnderThePointerOnlyOnAGhostScreen() {
		var registry = new EmiRegistry();
		new GhostsEmiPlugin().register(registry);
		var ghosts = new Ghosts(() -> 100, () -> 50);
		ghosts.add(10, 20, () -> List.of(new ItemStack(Items.DIAMOND, 3)));
		// A local screen class exposes the test's ghosts, which the offsets of 100 and 50 place at
		// 110, 70.
		class Bench extends Screen implements GhostScreen {
			Bench() {
				super(Component.literal("bench"));
			}

			@Override
			public Ghosts ghosts() {
				return ghosts;
			}
		}

		// (115, 75) is inside the ghost's 16 px square, and (126, 75) below is just past its right
		// edge.
		var hovered = registry.getStackAt(new Bench(), 115, 75).getStack().getItemStack();
		assertEquals(Items.DIAMOND, hovered.getItem());
		assertEquals(1, hovered.getCount(), "EMI gets one of the ghost's stack");
		assertTrue(registry.getStackAt(new Bench(), 126, 75).isEmpty());
		assertTrue(registry.getStackAt(new Screen(Component.literal("other")) {}, 115, 75).isEmpty());
	}
}
