/*
 * Block entity that holds one suit, a material stock and an energy buffer, and raises a selected
 * tile of the suit's grid by one level. Stock and energy ask target() for the price on each query,
 * and target() re-resolves the tile from the current suit and stored selection, so swapping the
 * suit or selecting another tile changes what they accept immediately. Automation reaches the
 * stock through an insert-only wrapper, while the menu uses the raw handlers. raise() checks the
 * full price, subtracts it, and writes the upgraded suit back while a flag keeps the selection.
 * Clients receive only the suit, through update tags, into shown.
 */
package io.github.quavotor.gearworks.bench;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.Placement;
import io.github.quavotor.gearworks.level.CostCurve;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.DelegatingResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

public final class GearBenchBlockEntity extends BlockEntity implements MenuProvider {

    private static final String SUIT_KEY = "suit";
    private static final String STOCK_KEY = "stock";
    private static final String ENERGY_KEY = "energy";
    private static final String SELECTED_X_KEY = "selected_x";
    private static final String SELECTED_Y_KEY = "selected_y";
    /**
     * Used only in the update tag sent to clients, never in saved data.
     */
    private static final String SHOWN_KEY = "shown";

    /**
     * Every suit change goes through suitChanged, which clears the selection unless raise is
     * writing, and pushes a client update.
     */
    private final ItemStacksResourceHandler suit = new SuitSlot(this::suitChanged);
    /**
     * A null cost when no target resolves makes every stock slot refuse items with capacity 0.
     */
    private final BenchStock stock = new BenchStock(() -> target().map(BenchTarget::cost).orElse(null), this::setChanged);
    /**
     * With no target or no cost, capacity is 0 and insert accepts nothing. A price of 4000 lets
     * the buffer fill to exactly 4000.
     */
    private final BenchEnergy energy = new BenchEnergy(() -> target().map(BenchTarget::cost).map(CostCurve.Cost::energy).orElse(0L), this::setChanged);

    /// The stock as seen by automation: insertion only, materials never leave through it.
    private final ResourceHandler<ItemResource> stockFace = new DelegatingResourceHandler<>(stock) {
        // Both extract overloads return 0, so neither the slot-indexed path nor the resource-wide
        // path lets materials out.
        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
            return 0;
        }

        @Override
        public int extract(ItemResource resource, int amount, TransactionContext transaction) {
            return 0;
        }
    };

    /// The selected tile's grid position; -1 while nothing is selected.
    private int selectedX = -1;
    private int selectedY = -1;

    /// Set while raise() writes the suit itself, so the change keeps the selection.
    private boolean raising;

    /// The suit as last received in an update tag; what clients know of the suit slot.
    private ItemStack shown = ItemStack.EMPTY;

    public GearBenchBlockEntity(BlockPos pos, BlockState state) {
        super(GearContent.GEAR_BENCH_ENTITY.get(), pos, state);
    }

    public ResourceHandler<ItemResource> stockFace() {
        return stockFace;
    }

    public EnergyHandler energyFace() {
        return energy;
    }

    /**
     * Raw handlers for the menu's slots; unlike stockFace, these allow removal.
     */
    ItemStacksResourceHandler suitSlot() {
        return suit;
    }

    BenchStock stock() {
        return stock;
    }

    public long energy() {
        return energy.getAmountAsLong();
    }

    public ItemStack suit() {
        // Builds a fresh stack from the slot's resource and amount. Editing the result does not
        // reach the slot until it is written back, which raise does explicitly.
        return suit.getResource(0).toStack(suit.getAmountAsInt(0));
    }

    /// The suit received from the server's last update, for client-side rendering.
    public ItemStack shown() {
        return shown;
    }

    public int selectedX() {
        return selectedX;
    }

    public int selectedY() {
        return selectedY;
    }

    /// Resolved from the current suit and selection each time it is asked for.
    public Optional<BenchTarget> target() {
        return BenchTarget.of(suit(), selectedX, selectedY);
    }

    /// Selects the tile at the given position. False means there is no tile there and the
    /// selection is unchanged.
    public boolean select(int x, int y) {
        var suit = suit();
        // A missing or non-suit item yields no placement, so select fails and leaves the selection
        // as it was.
        var picked = Suit.is(suit) ? Suit.grid(suit).at(x, y) : Optional.<Placement<ItemStackTemplate>>empty();
        if (picked.isEmpty()) {
            return false;
        }
        // The stored position comes from the placement found, not from the requested x and y.
        selectedX = picked.get().x();
        selectedY = picked.get().y();
        setChanged();
        return true;
    }

    /// Spends the stocked materials and energy and raises the selected tile by one level.
    public boolean raise() {
        var target = target();
        // stocked checks the energy and every material slot and fails on a null cost, so cost
        // below is non-null.
        if (target.isEmpty() || !target.get().stocked(stock, energy.getAmountAsLong())) {
            return false;
        }
        var cost = target.get().cost();
        // Each slot is known to hold at least its count of the matching material, so the result
        // stays non-negative. For example, 10 held against a count of 8 leaves 2.
        for (var slot = 0; slot < cost.materials().size(); ++slot) {
            var held = stock.getResource(slot);
            stock.set(slot, held, stock.getAmountAsInt(slot) - cost.materials().get(slot).count());
        }
        // Outside any transaction, this fires setChanged once if the amount differs.
        energy.set(energy.getAmountAsLong() - cost.energy());
        var worn = suit();
        // worn is a copy, so the upgraded grid stays local until the suit.set below.
        Suit.setGrid(worn, Suit.grid(worn).replace(target.get().placement(), target.get().raised()));
        // The flag must be up before the write, because suit.set triggers suitChanged, which would
        // otherwise clear the selection. finally lowers it even if the write throws. Afterwards
        // target() resolves at level + 1, so stock and energy follow the next price.
        raising = true;
        try {
            suit.set(0, ItemResource.of(worn), worn.getCount());
        } finally {
            raising = false;
        }
        return true;
    }

    private void suitChanged(ItemStack previous) {
        if (!raising) {
            // The suit changed from outside: the selection no longer applies.
            selectedX = -1;
            selectedY = -1;
        }
        setChanged();
        // Only the server pushes the block update; the client picks the suit up through
        // getUpdateTag and handleUpdateTag.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new GearBenchMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Suit, stock, energy and selection are all saved, so a reload keeps the same target.
        suit.serialize(output.child(SUIT_KEY));
        stock.serialize(output.child(STOCK_KEY));
        output.putLong(ENERGY_KEY, energy.getAmountAsLong());
        output.putInt(SELECTED_X_KEY, selectedX);
        output.putInt(SELECTED_Y_KEY, selectedY);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        suit.deserialize(input.childOrEmpty(SUIT_KEY));
        stock.deserialize(input.childOrEmpty(STOCK_KEY));
        // A negative saved value is clamped to 0. Going through set also runs setChanged when the
        // loaded value differs.
        energy.set(Math.max(0, input.getLongOr(ENERGY_KEY, 0)));
        // A missing key falls back to -1, the value meaning nothing is selected.
        selectedX = input.getIntOr(SELECTED_X_KEY, -1);
        selectedY = input.getIntOr(SELECTED_Y_KEY, -1);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only the suit goes to clients; an empty suit is sent by omission.
        var updateTag = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        var worn = suit();
        if (!worn.isEmpty()) {
            updateTag.store(SHOWN_KEY, ItemStack.CODEC, worn);
        }
        return updateTag.buildResult();
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it too carries only the suit.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(ValueInput input) {
        // Absent means empty.
        shown = input.read(SHOWN_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Override
    public void onDataPacket(Connection connection, ValueInput input) {
        // Block-entity packets and chunk-load tags take the same path, and both replace shown.
        handleUpdateTag(input);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        var destination = level;
        if (destination == null) {
            return;
        }
        // Drops the suit and the stocked materials, split into stack-sized pieces.
        Containers.dropItemStack(destination, pos.getX(), pos.getY(), pos.getZ(), suit());
        for (var slot = 0; slot < stock.size(); ++slot) {
            var held = stock.getResource(slot);
            // Splits each slot by max stack size; 100 items with a max of 64 drop as 64 and then
            // 36. The empty check means an empty resource never loops.
            for (var leftover = stock.getAmountAsInt(slot); leftover > 0 && !held.isEmpty(); ) {
                var count = Math.min(leftover, held.getMaxStackSize());
                Containers.dropItemStack(destination, pos.getX(), pos.getY(), pos.getZ(), held.toStack(count));
                leftover -= count;
            }
        }
    }

    /// A one-item slot that admits only suits and reports every change.
    static final class SuitSlot extends ItemStacksResourceHandler {

        private final Consumer<ItemStack> changed;

        SuitSlot(Consumer<ItemStack> changed) {
            // One slot, and getCapacity limits it to a single item.
            super(1);
            this.changed = changed;
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            // Suit.is judges a stack built from the resource.
            return Suit.is(resource.toStack());
        }

        @Override
        protected int getCapacity(int index, ItemResource resource) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int index, ItemStack previousContents) {
            // suitChanged receives the previous stack but responds the same way to any change.
            changed.accept(previousContents);
        }
    }
}
