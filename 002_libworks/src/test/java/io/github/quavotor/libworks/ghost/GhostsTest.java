/*
 * Tests Ghosts, which places candidate item images over a screen and cycles through them with
 * time. Positions are offset by the two suppliers given to Ghosts, acting as the screen's left and
 * top. shown, at and GhostScreen.ghostAt all answer from the same frame for a given time. A slot
 * adds a ghost only while it is empty.
 */
package io.github.quavotor.libworks.ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.libworks.ghost.client.GhostDraw;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 22: ghost positions, their cycling, hit-testing the frame drawn, and drawing. */
class GhostsTest {
	/**
	 * Read by diamondsOnly.hasItem, so the test can fill the slot without a container.
	 */
	private boolean filled;

	private final Slot diamondsOnly = new Slot(null, 0, 30, 40) {
		@Override
		public boolean mayPlace(ItemStack stack) {
			return stack.is(Items.DIAMOND);
		}

		@Override
		public boolean hasItem() {
			return filled;
		}
	};

	@Test
	void positionsCycleAndAnswerTheFrameDrawn() {
		var ghosts = new Ghosts(() -> 100, () -> 50);
		ghosts.add(10, 20, () -> List.of(new ItemStack(Items.IRON_INGOT), new ItemStack(Items.DIAMOND, 3)));
		ghosts.add(diamondsOnly);

		var first = ghosts.shown(0);
		assertEquals(List.of(Items.IRON_INGOT, Items.DIAMOND), first.stream().map(ghost -> ghost.stack().getItem()).toList());
		// The fixed ghost lands at 10 + 100 = 110 and 20 + 50 = 70, and the slot at (30, 40) lands
		// at 130, 90.
		assertEquals(List.of(110, 70, 130, 90), List.of(first.get(0).x(), first.get(0).y(), first.get(1).x(), first.get(1).y()));
		// The next window shows the next candidate; a slot's accepted list has one item only.
		assertEquals(3, ghosts.shown(Ghosts.CYCLE_MILLIS).getFirst().stack().getCount());

		// The square covers 110 up to but not including 126, so a point just inside its far corner
		// still hits.
		assertEquals(Items.IRON_INGOT, ghosts.at(125.9, 85.9, 0).orElseThrow().stack().getItem());
		assertTrue(ghosts.at(126, 70, 0).isEmpty(), "the square ends at 16 px");
		// One cycle later the first ghost has moved on to its second candidate, the diamond stack.
		assertEquals(Items.DIAMOND, ghosts.at(110, 70, Ghosts.CYCLE_MILLIS).orElseThrow().stack().getItem());

		filled = true;
		assertEquals(1, ghosts.shown(0).size(), "a filled slot shows no ghost");
		GhostScreen screen = () -> ghosts;
		// (131, 91) is inside the slot's square, but the filled slot no longer has a ghost there.
		assertTrue(screen.ghostAt(131, 91).isEmpty());
	}

	@Test
	void drawVeilsTheItemCountsAboveOneAndQueuesTheTooltip() {
		var graphics = new GuiGraphicsExtractor(64, 64);
		var font = Minecraft.getInstance().font;
		var ghost = new Ghost(new ItemStack(Items.DIAMOND, 3), 8, 8);
		GhostDraw.draw(graphics, font, ghost);
		var bare = new GuiGraphicsExtractor(64, 64);
		bare.item(ghost.stack(), 8, 8);
		// Checks that the reference image has the item at (9, 9), so the comparison below is
		// meaningful.
		assertTrue(bare.image().getRGB(9, 9) != 0, "nothing was drawn");
		assertTrue(graphics.image().getRGB(9, 9) != bare.image().getRGB(9, 9), "the item is not veiled");
		// The tooltip is queued on the graphics rather than drawn, and it carries the ghost's own
		// stack.
		GhostDraw.tooltip(graphics, font, ghost, 12, 12);
		assertEquals(ghost.stack(), graphics.tooltip.stack());
	}
}
