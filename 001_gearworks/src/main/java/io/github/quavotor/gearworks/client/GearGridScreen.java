package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.gear.GearGridMenu;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

// The suit's grid screen: sunken slots, the upgrade grid and the player inventory below it. A carried
// upgrade previews its footprint at the cell under the cursor - green where it fits, red where it is
// refused. Clicks on the grid become cell buttons for the menu; everything else passes through.
public final class GearGridScreen extends AbstractContainerScreen<GearGridMenu> {
	private static final int CELL = GearGridMenu.CELL;
	// Fill paints over the item, so these are translucent ARGB.
	private static final int FITS = 0x60_00_FF_00;
	private static final int REFUSED = 0x60_FF_00_00;

	public GearGridScreen(GearGridMenu menu, Inventory inventory, Component title) {
		// Below inventoryTop: three inventory rows, a gap, the hotbar and a bottom margin.
		super(menu, inventory, title, GearGridMenu.WIDTH, menu.inventoryTop() + 3 * CELL + 4 + CELL + 6);
	}

	@Override
	protected void init() {
		super.init();
		this.titleLabelX = GearGridMenu.LABEL_LEFT;
		this.titleLabelY = 7;
		this.inventoryLabelX = GearGridMenu.INVENTORY_LEFT;
		this.inventoryLabelY = this.menu.inventoryTop() - 11;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		super.extractBackground(graphics, mouseX, mouseY, partialTicks);
		GridPainter.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (Slot slot : this.menu.slots) {
			GridPainter.sunk(graphics, this.leftPos + slot.x, this.topPos + slot.y, 16, 16);
		}
		GridPainter.grid(graphics, Suit.grid(this.menu.suit()), this.cellX(0), this.cellY(0), CELL);
		this.preview(graphics, mouseX, mouseY);
	}

	private void preview(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		ItemStack carried = this.menu.getCarried();
		Optional<int[]> cell = this.cellAt(mouseX, mouseY);
		GearUpgrade upgrade = carried.isEmpty() ? null : GearUpgrade.of(carried.typeHolder());
		if (upgrade == null || cell.isEmpty()) {
			return;
		}
		int x = cell.get()[0];
		int y = cell.get()[1];
		GearGrid<ItemStackTemplate> grid = Suit.grid(this.menu.suit());
		boolean fits = grid.fits(x, y, upgrade.width(), upgrade.height()) && Suit.admits(grid, upgrade);
		// Clamp the preview to the grid's edge.
		int right = Math.min(x + upgrade.width(), this.menu.gridWidth());
		int bottom = Math.min(y + upgrade.height(), this.menu.gridHeight());
		graphics.fill(
				this.cellX(x), this.cellY(y),
				this.cellX(right) - 2, this.cellY(bottom) - 2,
				fits ? FITS : REFUSED);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractLabels(graphics, mouseX, mouseY);
		// The suit's energy reading, one line below the title.
		graphics.text(
				this.font, FeText.reading(this.menu.suit()),
				this.titleLabelX, this.titleLabelY + this.font.lineHeight + 2,
				GridPainter.LABEL, false);
	}

	@Override
	protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractTooltip(graphics, mouseX, mouseY);
		if (!this.menu.getCarried().isEmpty()) {
			return; // A carried stack explains itself at the cursor.
		}
		// Inlaid gear shows its own tooltip.
		this.placementAt(mouseX, mouseY).ifPresent(placement -> {
			ItemStack stack = placement.item().create();
			graphics.setTooltipForNextFrame(
					this.font, this.getTooltipFromContainerItem(stack), stack.getTooltipImage(), stack, mouseX, mouseY);
		});
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// A left click on a grid cell is sent to the menu as a cell button (shift picks the shift
		// variant); clicks elsewhere go the usual way.
		Optional<int[]> cell = this.cellAt(event.x(), event.y());
		if (cell.isPresent() && event.button() == 0) {
			if (this.minecraft.gameMode != null) {
				int x = cell.get()[0];
				int y = cell.get()[1];
				this.minecraft.gameMode.handleInventoryButtonClick(
						this.menu.containerId,
						event.hasShiftDown() ? GearGridMenu.shiftCellButton(x, y) : GearGridMenu.cellButton(x, y));
			}
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	private Optional<Placement<ItemStackTemplate>> placementAt(double mouseX, double mouseY) {
		return this.cellAt(mouseX, mouseY).flatMap(cell -> Suit.grid(this.menu.suit()).at(cell[0], cell[1]));
	}

	private Optional<int[]> cellAt(double mouseX, double mouseY) {
		// The +1 counts the 1px slot border as part of its cell.
		int x = (int) Math.floor((mouseX - this.cellX(0) + 1) / CELL);
		int y = (int) Math.floor((mouseY - this.cellY(0) + 1) / CELL);
		if (x < 0 || y < 0 || x >= this.menu.gridWidth() || y >= this.menu.gridHeight()) {
			return Optional.empty();
		}
		return Optional.of(new int[] { x, y });
	}

	private int cellX(int x) {
		return this.leftPos + GearGridMenu.GRID_LEFT + x * CELL;
	}

	private int cellY(int y) {
		return this.topPos + GearGridMenu.GRID_TOP + y * CELL;
	}
}
