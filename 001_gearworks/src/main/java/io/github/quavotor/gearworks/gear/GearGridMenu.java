/*
 * Serves the screen where a worn Suit's upgrade grid is edited: one locked slot shows the suit in
 * the chest armor slot and 36 ordinary slots hold the player's inventory. The grid itself has no
 * slots; it changes through menu button ids that encode a cell and whether the click was shifted.
 * clickMenuButton decodes that id, reads the grid from the suit, and places, takes or moves one
 * item, writing each changed grid back with Suit.setGrid. quickMoveStack puts one upgrade from a
 * shift-clicked slot into the first spot that fits, and the menu stays valid only while the chest
 * slot holds a Suit.
 */
package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public final class GearGridMenu extends AbstractContainerMenu {
    /**
     * Multiplier for a cell's row in a button id: cellButton(3, 2) gives 2 * 64 + 3 = 131, and
     * clickMenuButton recovers x as 131 % 64 = 3 and y as 131 / 64 = 2, so x must stay below 64 to
     * round-trip.
     */
    public static final int CELL_STRIDE = 64;
    /**
     * Offset 4096 marks a shifted click, and any id at or above it reads as shifted, so a plain id
     * also needs y below 64; shiftCellButton(3, 2) is 4096 + 131 = 4227.
     */
    private static final int SHIFT = 1 << 12;

    /**
     * Pixel pitch of one grid cell or inventory slot; the other layout constants are pixel offsets
     * on the screen.
     */
    public static final int CELL = 18;
    public static final int WIDTH = 176;
    public static final int GRID_LEFT = 8;
    public static final int GRID_TOP = 30;
    public static final int SUIT_LEFT = 8;
    public static final int SUIT_TOP = 8;
    public static final int LABEL_LEFT = 30;
    public static final int INVENTORY_LEFT = 8;

    /** The inventory index of the chest armor slot, where the suit is worn. */
    public static final int CHEST = Inventory.EQUIPMENT_SLOT_MAPPING.int2ObjectEntrySet().stream()
        .filter(entry -> entry.getValue() == EquipmentSlot.CHEST)
        .mapToInt(Int2ObjectMap.Entry::getIntKey)
        .findFirst()
        .orElseThrow();

    private final Inventory inventory;
    private final int gridWidth;
    private final int gridHeight;
    private final int inventoryTop;

    /** The client-side constructor; the extra data is unused. */
    GearGridMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, inventory);
    }

    public GearGridMenu(int containerId, Inventory inventory) {
        super(GearContent.GRID_MENU.get(), containerId);
        this.inventory = inventory;

        GridSize size = GridSize.of(suit().typeHolder());
        gridWidth = size.width();
        gridHeight = size.height();
        // The inventory sits 14 pixels below the grid, and a grid with no rows still keeps one row
        // of space: height 3 gives 30 + 3 * 18 + 14 = 98, height 0 gives 30 + 18 + 14 = 62.
        inventoryTop = GRID_TOP + Math.max(gridHeight, 1) * CELL + 14;

        // The suit's own slot: shown, but locked.
        addSlot(new Locked(inventory, CHEST, SUIT_LEFT, SUIT_TOP));

        // Menu slots 1 to 27 are inventory indices 9 to 35 in three rows of nine; slots 28 to 36
        // below are the hotbar, indices 0 to 8, drawn 4 pixels lower than a fourth row would be.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addInventorySlot(column + row * 9 + 9, INVENTORY_LEFT + column * CELL, inventoryTop + row * CELL);
            }
        }
        for (int column = 0; column < 9; column++) {
            addInventorySlot(column, INVENTORY_LEFT + column * CELL, inventoryTop + 3 * CELL + 4);
        }
    }

    /**
     * Does nothing unless the chest slot holds a Suit; the menu's title is that suit's hover name.
     */
    public static void open(ServerPlayer player) {
        ItemStack suit = player.getInventory().getItem(CHEST);
        if (!Suit.is(suit)) {
            return;
        }
        Suit.takeOverflow(player, suit);
        // The factory ignores its player argument; each menu reads the suit from the inventory it
        // is given.
        player.openMenu(new SimpleMenuProvider((id, inventory, who) -> new GearGridMenu(id, inventory), suit.getHoverName()));
    }

    private void addInventorySlot(int index, int x, int y) {
        addSlot(new Slot(inventory, index, x, y));
    }

    /** The button id of a click on the grid cell at (x, y). */
    public static int cellButton(int x, int y) {
        return y * CELL_STRIDE + x;
    }

    /** A cell's click taken all the way out: the item to the inventory, not to the cursor. */
    public static int shiftCellButton(int x, int y) {
        return SHIFT + cellButton(x, y);
    }

    public ItemStack suit() {
        return inventory.getItem(CHEST);
    }

    public int gridWidth() {
        return gridWidth;
    }

    public int gridHeight() {
        return gridHeight;
    }

    public int inventoryTop() {
        return inventoryTop;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        ItemStack suit = suit();
        // Negative ids never name a cell, and without a Suit in the chest slot there is no grid to
        // act on.
        if (id < 0 || !Suit.is(suit)) {
            return false;
        }

        // Strip the shift offset first so the modulo and division see only y * 64 + x.
        boolean shift = id >= SHIFT;
        int cell = shift ? id - SHIFT : id;
        int x = cell % CELL_STRIDE;
        int y = cell / CELL_STRIDE;

        GearGrid<ItemStackTemplate> grid = Suit.grid(suit);
        Optional<Placement<ItemStackTemplate>> at = grid.at(x, y);
        ItemStack carried = getCarried();

        // A shifted click sends an occupied cell's item to the inventory and does nothing on an
        // empty cell, whatever the cursor holds.
        if (shift) {
            return at.isPresent() && toInventory(player, suit, grid, at.get());
        }
        if (carried.isEmpty()) {
            if (at.isEmpty()) {
                return false;
            }
            setCarried(take(suit, grid, at.get()));
            return true;
        }
        if (at.isPresent()) {
            return stackIntoHand(suit, grid, at.get(), carried);
        }

        // Only an item with upgrade data that the suit admits is placed, anchored at the clicked
        // cell with the upgrade's width and height; one item goes in as a count-1 template and the
        // cursor loses one.
        GearUpgrade upgrade = GearUpgrade.of(carried.typeHolder());
        if (upgrade == null || !Suit.admits(grid, upgrade)) {
            return false;
        }

        Optional<GearGrid<ItemStackTemplate>> placed = grid.place(
            x, y, upgrade.width(), upgrade.height(), ItemStackTemplate.fromNonEmptyStack(carried.copyWithCount(1)));
        if (placed.isEmpty()) {
            return false;
        }
        Suit.setGrid(suit, placed.get());
        carried.shrink(1);
        return true;
    }

    /** Moves the placed item into the player's inventory; false leaves it in the grid when there is no room. */
    private static boolean toInventory(Player player, ItemStack suit, GearGrid<ItemStackTemplate> grid, Placement<ItemStackTemplate> placement) {
        // Inventory first, grid second: the placement is removed only after the inventory accepts
        // the item, so removing first would lose the item when the add fails.
        if (!player.getInventory().add(placement.item().create())) {
            return false;
        }
        take(suit, grid, placement);
        return true;
    }

    /** Takes the placed item onto the cursor when the cursor holds the same item and is not full. */
    private static boolean stackIntoHand(ItemStack suit, GearGrid<ItemStackTemplate> grid, Placement<ItemStackTemplate> placement, ItemStack carried) {
        // Each placement holds a single item, so taking it raises the cursor by exactly one, and
        // the count check keeps that within the max stack size.
        if (!ItemStack.isSameItemSameComponents(placement.item().create(), carried)
            || carried.getCount() >= carried.getMaxStackSize()) {
            return false;
        }
        take(suit, grid, placement);
        carried.grow(1);
        return true;
    }

    /**
     * Stores the grid without the placement on the suit and returns a fresh stack built from the
     * placement's template.
     */
    private static ItemStack take(ItemStack suit, GearGrid<ItemStackTemplate> grid, Placement<ItemStackTemplate> placement) {
        Suit.setGrid(suit, grid.remove(placement));
        return placement.item().create();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack suit = suit();
        GearUpgrade upgrade = stack.isEmpty() ? null : GearUpgrade.of(stack.typeHolder());
        // The locked suit slot fails mayPickup, so the suit itself is never quick-moved; empty
        // slots and items without upgrade data are skipped too.
        if (upgrade == null || !Suit.is(suit) || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }

        GearGrid<ItemStackTemplate> grid = Suit.grid(suit);
        if (!Suit.admits(grid, upgrade)) {
            return ItemStack.EMPTY;
        }
        // placeFirstFit chooses the spot; when nothing fits, the slot and grid are left unchanged.
        Optional<GearGrid<ItemStackTemplate>> placed = grid.placeFirstFit(
            upgrade.width(), upgrade.height(), ItemStackTemplate.fromNonEmptyStack(stack.copyWithCount(1)));
        if (placed.isPresent()) {
            Suit.setGrid(suit, placed.get());
            stack.shrink(1);
            slot.setChanged();
        }
        // EMPTY is returned even after a move, which ends the quick-move, so one shift-click moves
        // at most one item.
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        ItemStack suit = suit();
        // Suit.keepWhatBatteriesHold runs only on the server, and only if the chest still holds a
        // Suit as the menu closes.
        if (!player.level().isClientSide() && Suit.is(suit)) {
            Suit.keepWhatBatteriesHold(suit);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes as soon as the chest slot no longer holds a Suit.
        return Suit.is(suit());
    }

    /**
     * Shows the worn suit in its slot but refuses both picking it up and placing into it, so this
     * screen cannot swap the suit out.
     */
    private static final class Locked extends Slot {
        Locked(Inventory inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }
}
