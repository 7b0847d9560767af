package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStackTemplate;

// Shared GUI drawing for the gear screens, built from plain fills: raised panels, sunken slots and the
// upgrade grid.
final class GridPainter {
	static final int PANEL = 0xFF_C6_C6_C6;
	static final int EDGE = 0xFF_00_00_00;
	static final int LIGHT = 0xFF_FF_FF_FF;
	static final int SHADE = 0xFF_55_55_55;
	static final int SLOT = 0xFF_8B_8B_8B;
	static final int SLOT_SHADE = 0xFF_37_37_37;
	static final int LABEL = 0xFF_40_40_40;
	private static final int UPGRADE = 0xFF_6F_7F_8F;
	private static final int UPGRADE_EDGE = 0xFF_2F_3F_4F;

	private GridPainter() {
	}

	// Raised panel: black outline, light top-left edge, shaded bottom-right edge, PANEL face.
	static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
		g.fill(x, y, x + w, y + h, EDGE);
		g.fill(x + 1, y + 1, x + w - 1, y + h - 1, LIGHT);
		g.fill(x + 3, y + 3, x + w - 1, y + h - 1, SHADE);
		g.fill(x + 3, y + 3, x + w - 3, y + h - 3, PANEL);
	}

	// A sunken slot around the w x h area at (x, y).
	static void sunk(GuiGraphicsExtractor g, int x, int y, int w, int h) {
		g.fill(x - 1, y - 1, x + w + 1, y + h + 1, SLOT_SHADE); // dark top-left edge
		g.fill(x, y, x + w + 1, y + h + 1, LIGHT);               // light bottom-right edge
		g.fill(x, y, x + w, y + h, SLOT);                        // the grey face on top
	}

	// Empty sockets across the whole grid, then each placed upgrade drawn over its footprint with its
	// item centred. Cells are two pixels smaller than their stride, leaving room for the slot edges.
	static void grid(GuiGraphicsExtractor g, GearGrid<ItemStackTemplate> grid, int x0, int y0, int cell) {
		for (int y = 0; y < grid.height(); y++) {
			for (int x = 0; x < grid.width(); x++) {
				sunk(g, x0 + x * cell, y0 + y * cell, cell - 2, cell - 2);
			}
		}
		for (Placement<ItemStackTemplate> placement : grid.placements()) {
			int x = x0 + placement.x() * cell;
			int y = y0 + placement.y() * cell;
			int w = placement.width() * cell - 2;
			int h = placement.height() * cell - 2;
			g.fill(x, y, x + w, y + h, UPGRADE_EDGE);
			g.fill(x + 1, y + 1, x + w - 1, y + h - 1, UPGRADE);
			if (w >= 16 && h >= 16) {
				g.item(placement.item().create(), x + (w - 16) / 2, y + (h - 16) / 2);
			}
		}
	}
}
