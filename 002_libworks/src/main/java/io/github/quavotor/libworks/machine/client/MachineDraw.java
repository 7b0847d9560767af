package io.github.quavotor.libworks.machine.client;

import io.github.quavotor.libworks.ghost.Ghost;
import io.github.quavotor.libworks.ghost.Ghosts;
import io.github.quavotor.libworks.ghost.client.GhostDraw;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

/// Drawing for the shared machine screen parts: a filled panel with
/// recessed slots and ghosts, recessed bars, a liquid gauge with a
/// fluid tooltip, a hit test for hover, and width-fitted labels.
/// Colours are ARGB ints for the vanilla `fill`.
public final class MachineDraw {
	/// The panel fill — light grey, like the standard inventory backing.
	public static final int PANEL = 0xFFC6C6C6;

	/// The slot backing and bar track.
	public static final int SLOT = 0xFF8B8B8B;

	public static final int SLOT_DARK = 0xFF373737;
	public static final int SLOT_LIGHT = 0xFFFFFFFF;
	public static final int TEXT = 0xFF404040;

	/// One vanilla slot, in pixels.
	public static final int SLOT_SIZE = 16;

	/// The height of a standard bar or [#gauge gauge].
	public static final int BAR_HEIGHT = 12;

	/// The edge of one repeated tile of a still fluid sprite.
	public static final int FLUID_TILE = 16;

	/// The standard screen margin, in pixels.
	public static final int MARGIN = 8;

	private static final int LABEL = 0xFFFFFFFF;
	private static final int PADDING = 4;
	private static final int LABEL_INSET = 2;
	private static final FormattedText ELLIPSIS = FormattedText.of("…");

	private MachineDraw() {
	}

	/// Fills the whole panel, recesses every active slot at its
	/// position inside the panel, then draws the ghosts shown at
	/// `millis` (see [GhostDraw]).
	public static void panel(
			GuiGraphicsExtractor graphics, Font font, int panelX, int panelY,
			int panelWidth, int panelHeight, Iterable<Slot> slots,
			Ghosts ghosts, long millis
	) {
		graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
		for (Slot slot : slots) {
			if (slot.isActive())
				MachineDraw.recess(
						graphics,
						panelX + slot.x,
						panelY + slot.y,
						SLOT_SIZE,
						SLOT_SIZE
				);
		}
		for (Ghost ghost : ghosts.shown(millis))
			GhostDraw.draw(graphics, font, ghost);
	}

	/// Draws the recessed slot bevel around the `width`×`height` rect
	/// at (`x`, `y`): dark top and left edges, light bottom and right
	/// edges, and the slot backing inside.
	public static void recess(
			GuiGraphicsExtractor graphics,
			int x,
			int y,
			int width,
			int height
	) {
		graphics.fill(x - 1, y - 1, x + width, y, SLOT_DARK);
		graphics.fill(x - 1, y, x, y + height, SLOT_DARK);
		graphics.fill(x, y + height, x + width + 1, y + height + 1, SLOT_LIGHT);
		graphics.fill(x + width, y, x + width + 1, y + height, SLOT_LIGHT);
		graphics.fill(x, y, x + width, y + height, SLOT);
	}

	/// Draws a recessed bar of `fraction` filled (clamped to 0–1) in
	/// `fill`, with `text` centred inside. The text is suppressed
	/// whenever the bar is shorter than [#BAR_HEIGHT] or the text is
	/// wider than two-pixel insets on each side, so a label never
	/// sticks out the side.
	public static void bar(
			GuiGraphicsExtractor graphics, Font font, int x, int y, int width,
			int height, float fraction, int fill, Component text
	) {
		MachineDraw.recess(graphics, x, y, width, height);
		int filled = Math.round(width * Math.clamp(fraction, 0f, 1f));
		graphics.fill(x, y, x + filled, y + height, fill);
		if (height < BAR_HEIGHT
				|| font.width(text) > width - 2 * LABEL_INSET) return;
		int tx = x + (width - font.width(text)) / 2;
		int ty = y + (height - font.lineHeight) / 2 + 1;
		graphics.text(font, text, tx, ty, LABEL, true);
	}

	/// Draws a `width`×[#BAR_HEIGHT] recessed liquid gauge: the fluid
	/// is filled left-to-right to `stored / capacity`, using its real
	/// texture and `FluidModel` tint, and the level is labelled
	/// "stored mB" when both it and the capacity label fit.
	public static void gauge(
			GuiGraphicsExtractor graphics,
			Font font,
			int x,
			int y,
			int width,
			FluidStack fluid,
			int capacity
	) {
		MachineDraw.recess(graphics, x, y, width, BAR_HEIGHT);
		if (fluid.isEmpty())
			return;

		Fluid content = fluid.getFluid();
		FluidState fluidState = content.defaultFluidState();
		FluidModel model = Minecraft.getInstance().getModelManager()
				.getFluidStateModelSet().get(fluidState);
		int tint = model.fluidTintSource() == null
				? -1 : 0xFF000000 | model.fluidTintSource().color(fluidState);
		int filled = Math.min(
				width,
				Math.round((float) width * fluid.getAmount() / Math.max(1, capacity))
		);
		// The still sprite is repeated in tiles across the filled part,
		// clipped to the gauge, rather than stretched.
		graphics.enableScissor(x, y, x + filled, y + BAR_HEIGHT);
		for (int tileX = x; tileX < x + filled; tileX += FLUID_TILE)
			graphics.blitSprite(
					RenderPipelines.GUI_TEXTURED,
					model.stillMaterial().sprite(),
					tileX,
					y,
					FLUID_TILE,
					FLUID_TILE,
					tint
			);
		graphics.disableScissor();

		Component label = MachineDraw.millibuckets(fluid.getAmount());
		if (Math.max(font.width(MachineDraw.millibuckets(capacity)), font.width(label))
				> width - 2 * LABEL_INSET) return;
		graphics.text(font, label, x + LABEL_INSET, y + LABEL_INSET, LABEL, true);
	}

	private static Component millibuckets(int amount) {
		return Component.literal(
				NumberFormat.getIntegerInstance().format(amount) + " mB"
		);
	}

	/// A two-line fluid tooltip: the fluid's hover name, or an explicit
	/// empty label, followed by thousands-grouped `stored/capacity mB`.
	public static void fluidTooltip(
			GuiGraphicsExtractor graphics, Font font, FluidStack fluid,
			int capacity, int x, int y
	) {
		graphics.setComponentTooltipForNextFrame(
				font,
				fluidLines(fluid, capacity),
				x,
				y
		);
	}

	/// Like [#fluidTooltip(GuiGraphicsExtractor, Font, FluidStack, int, int, int)],
	/// with `title` first, then the same fluid lines.
	public static void fluidTooltip(
			GuiGraphicsExtractor graphics, Font font, Component title,
			FluidStack fluid, int capacity, int x, int y
	) {
		List<Component> lines = new ArrayList<>();
		lines.add(title);
		lines.addAll(fluidLines(fluid, capacity));
		graphics.setComponentTooltipForNextFrame(font, lines, x, y);
	}

	private static List<Component> fluidLines(FluidStack fluid, int capacity) {
		NumberFormat integer = NumberFormat.getIntegerInstance();
		return List.of(
				fluid.isEmpty()
						? Component.translatable("libworks.machine.fluid_empty")
						.withStyle(ChatFormatting.GRAY)
						: fluid.getHoverName(),
				Component.translatable(
						"libworks.machine.fluid",
						integer.format(fluid.getAmount()),
						integer.format(capacity)
				).withStyle(ChatFormatting.GRAY)
		);
	}

	/// Whether the cursor is inside the `width`×`height` rect at
	/// (`x`, `y`) — the hit test a hover tooltip needs.
	public static boolean over(int x, int y, int width, int height, int mouseX, int mouseY) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	/// `line` as is when it fits `width`; otherwise cut to leave room
	/// for a trailing ellipsis, which is appended.
	public static FormattedCharSequence fitted(Font font, Component line, int width) {
		if (font.width(line) <= width) return line.getVisualOrderText();
		FormattedText content = font.substrByWidth(
				line,
				width - font.width(ELLIPSIS)
		);
		return Language.getInstance().getVisualOrder(
				FormattedText.composite(content, ELLIPSIS)
		);
	}

	/// Shows the whole `line` as a tooltip when it is wider than
	/// `width`, i.e. when [#fitted] would have cut it.
	public static void wholeOnHover(
			GuiGraphicsExtractor graphics, Font font, Component line,
			int width, int mouseX, int mouseY
	) {
		if (font.width(line) > width)
			graphics.setComponentTooltipForNextFrame(
					font,
					List.of(line),
					mouseX,
					mouseY
			);
	}
}
