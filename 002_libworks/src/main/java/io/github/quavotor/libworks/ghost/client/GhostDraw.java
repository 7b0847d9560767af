package io.github.quavotor.libworks.ghost.client;

import io.github.quavotor.libworks.ghost.Ghost;
import io.github.quavotor.libworks.ghost.Ghosts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws one {@link io.github.quavotor.libworks.ghost.Ghost}: item, translucent veil over it,
 * and its count when above one.
 */
public final class GhostDraw {

	/** Translucent veil drawn over the ghost item. */
	private static final int VEIL = 0x808B8B8B;

	/** Right edge of the count text, relative to the ghost's x. */
	private static final int COUNT_RIGHT = 17;

	private static final int COUNT_Y = 9;

	private static final int COUNT_COLOR = 0xFFFFFFFF;

	private GhostDraw() {
	}

	/** Render {@code ghost} at its own top-left position. */
	public static void draw(GuiGraphicsExtractor graphics, Font font, Ghost ghost) {
		var x = ghost.x();
		var y = ghost.y();
		graphics.item(ghost.stack(), x, y);
		graphics.fill(x, y, x + Ghosts.SIZE, y + Ghosts.SIZE, VEIL);
		var count = ghost.stack().getCount();
		if (count > 1) {
			var digits = Integer.toString(count);
			var gx = x + COUNT_RIGHT - font.width(digits);
			graphics.text(font, digits, gx, y + COUNT_Y, COUNT_COLOR, true);
		}
	}

	/** Queues the tooltip for this ghost's stack. */
	public static void tooltip(GuiGraphicsExtractor graphics, Font font, Ghost ghost, int mouseX, int mouseY) {
		graphics.setTooltipForNextFrame(font, ghost.stack(), mouseX, mouseY);
	}
}
