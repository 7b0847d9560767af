/*
 * Container menu for the bench. Slot 0 holds the suit, the stock slots follow, the player's
 * inventory starts at FIRST_PLAYER_SLOT, and four data slots sync the selection and energy. The
 * server constructor wraps the block entity's own handlers plus a data view that reads the bench
 * live. The client constructor builds empty local handlers that mirror synced contents, with a
 * plain data array. Button ids drive the bench, and target, stocked and ready recompute from the
 * suit and data held on this side.
 */
package io.github.quavotor.gearworks.bench;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearGridMenu;
import io.github.quavotor.gearworks.gear.LevelCost;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;

import org.jspecify.annotations.Nullable;

public final class GearBenchMenu extends AbstractContainerMenu {

    /// Button id that asks for the upgrade; other ids select the tile at x + 64 * y.
    public static final int RAISE = 1 << 12;

    public static final int SUIT_SLOT = 0;
    public static final int FIRST_STOCK_SLOT = 1;
    /**
     * Must be one more than the stock slot count, because quickMoveStack uses it as the boundary
     * between bench slots and player slots.
     */
    public static final int FIRST_PLAYER_SLOT = 5;

    public static final int WIDTH = 176;
    public static final int SUIT_LEFT = 8;
    public static final int SUIT_TOP = 8;
    public static final int GRID_LEFT = 8;
    public static final int GRID_TOP = 30;
    public static final int STOCK_TOP = 142;
    public static final int STOCK_LEFT = 8;
    public static final int STOCK_STEP = 18;
    public static final int ENERGY_TOP = 162;
    public static final int INVENTORY_LEFT = 8;
    public static final int INVENTORY_TOP = 191;

    private static final int DATA_SELECTED_X = 0;
    private static final int DATA_SELECTED_Y = 1;
    /**
     * Energy is a long carried in two int data slots, low half and high half.
     */
    private static final int DATA_ENERGY_LOW = 2;
    private static final int DATA_ENERGY_HIGH = 3;
    private static final int DATA_COUNT = 4;

    private final @Nullable GearBenchBlockEntity bench;
    private final ContainerLevelAccess access;
    private final ItemStacksResourceHandler suit;
    private final BenchStock stock;
    private final ContainerData data;

    /// Client side: the buffer is not read; slot contents and data arrive through menu sync.
    public GearBenchMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        // A null bench makes clickMenuButton a no-op. The local stock has no cost, so isValid is
        // false for every item on this side.
        this(containerId, playerInventory, null, ContainerLevelAccess.NULL,
            new GearBenchBlockEntity.SuitSlot(previous -> {}),
            new BenchStock(() -> null, () -> {}), new SimpleContainerData(DATA_COUNT));
    }

    GearBenchMenu(int containerId, Inventory playerInventory, GearBenchBlockEntity bench) {
        this(containerId, playerInventory, bench,
            ContainerLevelAccess.create(bench.getLevel(), bench.getBlockPos()),
            bench.suitSlot(), bench.stock(), serverData(bench));
    }

    private GearBenchMenu(
        int containerId,
        Inventory playerInventory,
        @Nullable GearBenchBlockEntity bench,
        ContainerLevelAccess access,
        ItemStacksResourceHandler suit,
        BenchStock stock,
        ContainerData data
    ) {
        super(GearContent.GEAR_BENCH_MENU.get(), containerId);
        this.bench = bench;
        this.access = access;
        this.suit = suit;
        this.stock = stock;
        this.data = data;

        // The setter references let each slot write straight into its handler.
        addSlot(new ResourceHandlerSlot(suit, suit::set, SUIT_SLOT, SUIT_LEFT, SUIT_TOP));
        for (var slot = 0; slot < LevelCost.MAX_MATERIALS; ++slot) {
            addSlot(new ResourceHandlerSlot(stock, stock::set, slot, STOCK_LEFT + slot * STOCK_STEP, STOCK_TOP));
        }
        addStandardInventorySlots(playerInventory, INVENTORY_LEFT, INVENTORY_TOP);
        addDataSlots(data);
    }

    private static ContainerData serverData(GearBenchBlockEntity bench) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case DATA_SELECTED_X -> bench.selectedX();
                    case DATA_SELECTED_Y -> bench.selectedY();
                    case DATA_ENERGY_LOW -> (int) bench.energy();
                    // Splits the long. For example, 5_000_000_000 gives a high half of 1 and a low
                    // half of 705_032_704.
                    case DATA_ENERGY_HIGH -> (int) (bench.energy() >>> 32);
                    default -> 0;
                };
            }

            // Server holds the truth.
            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return DATA_COUNT;
            }
        };
    }

    /// The suit in this menu's suit slot.
    public ItemStack suit() {
        return suit.getResource(0).toStack(suit.getAmountAsInt(0));
    }

    /// Resolved from the synced selection and the suit this side holds.
    public Optional<BenchTarget> target() {
        return BenchTarget.of(suit(), data.get(DATA_SELECTED_X), data.get(DATA_SELECTED_Y));
    }

    public long energy() {
        // Masking the low half undoes sign extension. 3_000_000_000 arrives with low
        // -1_294_967_296 and high 0, and without the mask the result would come out negative.
        return (long) data.get(DATA_ENERGY_HIGH) << 32 | data.get(DATA_ENERGY_LOW) & 0xFFFFFFFFL;
    }

    public long stocked(int slot) {
        return target().map(target -> target.stocked(stock, slot)).orElse(0L);
    }

    public boolean ready() {
        // Uses the synced energy rather than the bench, so it gives the same answer on client and
        // server.
        return target().map(target -> target.stocked(stock, energy())).orElse(false);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (bench == null || id < 0) {
            // Client-side menus and negative ids do nothing.
            return false;
        }
        if (id == RAISE) {
            // The block entity re-checks everything before raising.
            return bench.raise();
        }
        // With stride s, an id of x + s*y decodes as x = id % s and y = id / s. At stride 64, id
        // 130 gives x 2 and y 2.
        return bench.select(id % GearGridMenu.CELL_STRIDE, id / GearGridMenu.CELL_STRIDE);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        var slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        var stack = slot.getItem();
        var copy = stack.copy();
        // Bench slots move into the player inventory, filling from the end. Player items try the
        // suit and stock slots, whose handlers refuse anything they do not accept.
        if (index < FIRST_PLAYER_SLOT) {
            if (!moveItemStackTo(stack, FIRST_PLAYER_SLOT, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, SUIT_SLOT, FIRST_PLAYER_SLOT, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the bench block is still at the accessed position and that the player is
        // within range.
        return stillValid(access, player, GearContent.GEAR_BENCH.get());
    }
}
