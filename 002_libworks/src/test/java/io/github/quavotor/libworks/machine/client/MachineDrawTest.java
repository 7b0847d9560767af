/*
 * Paints a machine screen into an in-memory image with MachineDraw and checks chosen pixels, then
 * checks its tooltip, hover and text-fitting helpers. Each test gets its own 120×80 image, so
 * pixel reads see only what that test drew. labelled finds text by looking for any pixel that is
 * neither the bar's fill colour nor the SLOT colour its empty track is drawn in.
 */
package io.github.quavotor.libworks.machine.client;

import static io.github.quavotor.libworks.machine.client.MachineDraw.SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.libworks.ghost.Ghosts;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** Job 24: a machine screen painted with MachineDraw (saved as target/machine.png), its tooltips and fitted text. */
class MachineDrawTest {
	private static final int RED = 0xFFB02020;
	private static final int TINT = 0xFF3F76E4;
	private final GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(120, 80);
	private final Font font = Minecraft.getInstance().font;

	@Test
	void paintsPanelBarsAndATiledTintedGauge() {
		// Gives water a model whose sprite is tinted with TINT's colour minus its alpha byte; the
		// gauge draws water from this model.
		Minecraft.getInstance().getModelManager().getFluidStateModelSet().register(Fluids.WATER, new FluidModel(
			new FluidModel.Material(new TextureAtlasSprite(Identifier.parse("block/water_still"), -1)), state -> TINT & 0xFFFFFF));
		var ghosts = new Ghosts();
		ghosts.add(40, 8, () -> List.of(new ItemStack(Items.DIAMOND)));
		// Draws a real slot at (8, 8) and a ghost at (40, 8) on a panel at the image origin.
		MachineDraw.panel(graphics, font, 0, 0, 120, 80, List.of(new Slot(null, 0, 8, 8)), ghosts, 0);
		var label = Component.literal("50 FE");
		MachineDraw.bar(graphics, font, 8, 30, 60, 12, 0.5f, RED, label);
		MachineDraw.bar(graphics, font, 76, 30, 20, 12, 0.5f, RED, label);
		MachineDraw.bar(graphics, font, 76, 46, 36, 8, 0.5f, RED, label);
		MachineDraw.gauge(graphics, font, 8, 60, 60, new FluidStack(Fluids.WATER, 500), 800);
		graphics.save(Path.of("target", "machine.png"));

		// Panel, slot recess, ghost; a bar half filled.
		assertEquals(List.of(MachineDraw.PANEL, MachineDraw.SLOT_DARK, SLOT, MachineDraw.SLOT_LIGHT, RED, SLOT),
			List.of(pixel(2, 2), pixel(7, 7), pixel(23, 23), pixel(24, 24), pixel(37, 41), pixel(38, 41)));
		// (7, 7) is just above and left of the 16 px slot at (8, 8), (23, 23) is its last inner
		// pixel and (24, 24) is the lighter edge below and right. Half of the 60 px bar at x 8 is
		// 30 px, ending at x 37, so x 38 shows the track. (41, 9) lies over the ghost.
		assertTrue(pixel(41, 9) != MachineDraw.PANEL);
		// Labels: drawn where they fit, not in a bar too narrow or too low.
		assertEquals(List.of(true, false, false), List.of(labelled(8, 30, 60, 12, RED), labelled(76, 30, 20, 12, RED),
			labelled(76, 46, 36, 8, RED)));
		// 500 of 800 mB fill 38 px: three 16 px tiles of the tinted sprite, the last cut; the mB label on it.
		assertEquals(List.of(TINT, TINT, SLOT), List.of(pixel(8, 71), pixel(45, 71), pixel(46, 71)));
		// Columns 8 and 45 are the first and last of the 38 filled ones, so column 46 is track.
		assertTrue(labelled(8, 60, 60, 12, TINT));
	}

	@Test
	void tooltipsAndFittedText() {
		Host.start();
		MachineDraw.fluidTooltip(graphics, font, new FluidStack(Fluids.WATER, 500), 800, 0, 0);
		assertEquals("500 / 800 mB", graphics.tooltip.lines().get(1).getString());
		MachineDraw.fluidTooltip(graphics, font, Component.literal("Tank"), new FluidStack(Fluids.EMPTY, 0), 800, 0, 0);
		assertEquals(List.of("Tank", "Empty", "0 / 800 mB"), graphics.tooltip.lines().stream().map(Component::getString).toList());

		// over includes the left edge and excludes x + width, so 8 + 60 = 68 is outside.
		assertTrue(MachineDraw.over(8, 30, 60, 12, 67, 41) && !MachineDraw.over(8, 30, 60, 12, 68, 41));
		var heading = Component.literal("Gear bench");
		var fits = new GuiGraphicsExtractor(1, 1);
		// "Gear bench" fits in 60 px, so no tooltip is queued; at 42 px it is cut, and hovering
		// queues the whole heading.
		MachineDraw.wholeOnHover(fits, font, heading, 60, 5, 5);
		MachineDraw.wholeOnHover(graphics, font, heading, 42, 5, 5);
		assertNull(fits.tooltip);
		assertEquals(List.of(heading), graphics.tooltip.lines());
		// fitted cuts text wider than the limit and ends it with an ellipsis.
		assertEquals(List.of("Gear bench", "Gear b…"), List.of(MachineDraw.fitted(font, heading, 60).getString(),
			MachineDraw.fitted(font, heading, 42).getString()));
	}

	private int pixel(int x, int y) {
		return graphics.image().getRGB(x, y);
	}

	/** Whether the bar has a pixel of neither its fill nor its track. */
	private boolean labelled(int x, int y, int width, int height, int fill) {
		// Scans row by row: i % width is the column and i / width is the row.
		for (int i = 0; i < width * height; i++) {
			int pixel = pixel(x + i % width, y + i / width);
			if (pixel != fill && pixel != SLOT) {
				return true;
			}
		}
		return false;
	}
}
