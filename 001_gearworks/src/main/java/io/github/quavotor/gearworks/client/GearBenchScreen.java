package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.bench.BenchTarget;
import io.github.quavotor.gearworks.bench.GearBenchMenu;
import io.github.quavotor.gearworks.gear.GearGridMenu;
import io.github.quavotor.gearworks.gear.LevelCost;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;
import io.github.quavotor.gearworks.level.CostCurve;
import io.github.quavotor.libworks.ghost.Ghost;
import io.github.quavotor.libworks.ghost.GhostScreen;
import io.github.quavotor.libworks.ghost.Ghosts;
import io.github.quavotor.libworks.ghost.client.GhostDraw;
import io.github.quavotor.libworks.machine.client.MachineDraw;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/// The gear bench: the suit's grid with the selected item outlined, ghost hints in the
/// suit and material slots, the energy gauge against the next raise, and the raise button.
public final class GearBenchScreen extends AbstractContainerScreen<GearBenchMenu> implements GhostScreen {
    /// Outline colour of the selected placement.
    private static final int SELECTED = 0xFFFFFFA0;

    /// Fill colour of the energy gauge.
    private static final int ENERGY = 0xFFB8392B;

    /// Grid cell pitch in pixels.
    private static final int CELL = GearGridMenu.CELL;

    private static final int BAR_WIDTH = 160;

    private static final int LABEL_PADDING = 4;
    private static final int RAISE_WIDTH = 56;

    /// Hints shown in the empty suit and material slots.
    private final Ghosts ghosts;

    /// Kept as a field so containerTick can follow the menu's readiness.
    private Button raise;

    public GearBenchScreen(GearBenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, GearBenchMenu.WIDTH, 273);
        this.ghosts = new Ghosts(() -> leftPos, () -> topPos);
        this.ghosts.add(menu.slots.get(GearBenchMenu.SUIT_SLOT));
        for (int slot = 0; slot < LevelCost.MAX_MATERIALS; slot++) {
            int index = slot;
            this.ghosts.add(menu.slots.get(GearBenchMenu.FIRST_STOCK_SLOT + slot), () -> material(index));
        }
    }

    @Override
    public Ghosts ghosts() {
        return ghosts;
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = 30;
        titleLabelY = 7;
        inventoryLabelX = GearBenchMenu.INVENTORY_LEFT;
        inventoryLabelY = 180;

        // Right-aligned, above the energy gauge.
        int buttonX = leftPos + imageWidth - 8 - RAISE_WIDTH;
        int buttonY = topPos + 142;
        raise = addRenderableWidget(Button.builder(Component.translatable("gui.gearworks.gear_bench.raise"), button -> send(GearBenchMenu.RAISE))
                .bounds(buttonX, buttonY, RAISE_WIDTH, 16)
                .build());
        raise.active = menu.ready();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Readiness can change without a click, so it is re-read every tick.
        raise.active = menu.ready();
    }

    private GearGrid<ItemStackTemplate> grid() {
        return Suit.grid(menu.suit());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GridPainter.panel(graphics, leftPos, topPos, imageWidth, imageHeight);

        // A sunk frame behind every slot.
        for (Slot slot : menu.slots) {
            GridPainter.sunk(graphics, leftPos + slot.x, topPos + slot.y, 16, 16);
        }

        int gridLeft = leftPos + GearBenchMenu.GRID_LEFT;
        int gridTop = topPos + GearBenchMenu.GRID_TOP;
        GridPainter.grid(graphics, grid(), gridLeft, gridTop, CELL);

        // Outline the selected placement.
        menu.target().ifPresent(selected -> {
            Placement<ItemStackTemplate> placement = selected.placement();
            graphics.outline(
                    gridLeft + placement.x() * CELL - 1,
                    gridTop + placement.y() * CELL - 1,
                    placement.width() * CELL,
                    placement.height() * CELL,
                    SELECTED);
        });

        int barLeft = leftPos + 8;
        int barTop = topPos + GearBenchMenu.ENERGY_TOP;
        MachineDraw.bar(graphics, font, barLeft, barTop, BAR_WIDTH, 12, charge(), ENERGY, energyLine());

        // Ghost hints go over everything else.
        for (Ghost ghost : ghosts.shown(Util.getMillis())) {
            GhostDraw.draw(graphics, font, ghost);
        }
    }

    /// Items to hint in a material slot: every member of the required tag at the required
    /// count, or nothing when the slot has no material to ask for.
    private List<ItemStack> material(int slot) {
        CostCurve.Cost<TagKey<Item>> cost = menu.target().map(BenchTarget::cost).orElse(null);
        if (cost == null || slot >= cost.materials().size()) {
            return List.of();
        }
        CostCurve.Material<TagKey<Item>> material = cost.materials().get(slot);
        List<ItemStack> members = new ArrayList<>();
        for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(material.what())) {
            members.add(new ItemStack(item, material.count()));
        }
        return members;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);

        // The heading under the title, fitted to the panel width.
        Component heading = heading(menu.target());
        int wrapWidth = imageWidth - titleLabelX - 8;
        graphics.text(
                font,
                MachineDraw.fitted(font, heading, wrapWidth),
                titleLabelX,
                titleLabelY + font.lineHeight + 2,
                GridPainter.LABEL,
                false);
    }

    // How much of the next raise's energy is held.
    private float charge() {
        long cost = nextCost();
        return cost <= 0L ? 0.0F : Math.min(1.0F, menu.energy() / (float) cost);
    }

    /// The held energy alone when no cost is due, otherwise held against the next cost.
    private Component energyLine() {
        long cost = nextCost();
        return cost <= 0L
                ? Component.translatable("gui.gearworks.gear_bench.energy_held", count(menu.energy()))
                : Component.translatable("gui.gearworks.gear_bench.energy", count(menu.energy()), count(cost));
    }

    private long nextCost() {
        return menu.target().map(BenchTarget::cost).map(CostCurve.Cost::energy).orElse(0L);
    }

    private static Component heading(Optional<BenchTarget> target) {
        if (target.isEmpty()) {
            return Component.translatable("gui.gearworks.gear_bench.pick");
        }
        Component name = target.get().placement().item().create().getHoverName();
        int level = target.get().level();
        return target.get().cost() == null
                ? Component.translatable("gui.gearworks.gear_bench.not_raised", name, level)
                : Component.translatable("gui.gearworks.gear_bench.next", name, level, level + 1);
    }

    private static String count(long fe) {
        return FeFormat.format(fe, FeFormat.locale(
                Minecraft.getInstance().getLanguageManager().getSelected()));
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        // Only while nothing is carried and the hovered slot, if any, is empty.
        if (!menu.getCarried().isEmpty() || (hoveredSlot != null && hoveredSlot.hasItem())) {
            return;
        }

        // The ghost hint under the cursor.
        long now = Util.getMillis();
        Optional<Ghost> hovered = ghosts.at(mouseX, mouseY, now);
        if (hovered.isPresent()) {
            GhostDraw.tooltip(graphics, font, hovered.get(), mouseX, mouseY);
        }

        // The whole energy line over the gauge.
        if (MachineDraw.over(leftPos + 8, topPos + GearBenchMenu.ENERGY_TOP, BAR_WIDTH, 12, mouseX, mouseY)) {
            MachineDraw.wholeOnHover(graphics, font, energyLine(), BAR_WIDTH - LABEL_PADDING, mouseX, mouseY);
        }

        // The whole heading where it may have been fitted.
        Component heading = heading(menu.target());
        int titleWidth = imageWidth - titleLabelX - 8;
        if (MachineDraw.over(leftPos + titleLabelX, topPos + titleLabelY + font.lineHeight + 2, titleWidth, font.lineHeight, mouseX, mouseY
        )) {
            MachineDraw.wholeOnHover(graphics, font, heading, imageWidth - titleLabelX - 8, mouseX, mouseY);
        }

        // The tooltip of the grid item under the cursor.
        placementAt(mouseX, mouseY).ifPresent(placement -> {
            ItemStack item = placement.item().create();
            graphics.setTooltipForNextFrame(
                    font,
                    getTooltipFromContainerItem(item),
                    item.getTooltipImage(),
                    item,
                    mouseX,
                    mouseY);
        });
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Optional<int[]> cell = cellAt(event.x(), event.y());
        if (cell.isPresent() && event.button() == 0) {
            send(GearGridMenu.cellButton(cell.get()[0], cell.get()[1]));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /// Sends a menu button click to the server.
    private void send(int button) {
        if (minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
        }
    }

    private Optional<Placement<ItemStackTemplate>> placementAt(double mouseX, double mouseY) {
        return cellAt(mouseX, mouseY).flatMap(cell -> grid().at(cell[0], cell[1]));
    }

    private Optional<int[]> cellAt(double mouseX, double mouseY) {
        GearGrid<ItemStackTemplate> grid = grid();
        // The grid cell under the cursor, if it is inside the grid.
        int cellX = (int) Math.floor((mouseX - leftPos - GearBenchMenu.GRID_LEFT + 1.0) / CELL);
        int cellY = (int) Math.floor((mouseY - topPos - GearBenchMenu.GRID_TOP + 1.0) / CELL);
        if (cellX < 0 || cellY < 0 || cellX >= grid.width() || cellY >= grid.height()) {
            return Optional.empty();
        }
        return Optional.of(new int[] {cellX, cellY});
    }
}
