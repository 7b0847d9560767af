/*
 * Tests suit items on the host: each tier worn gives its chestplate's armour and a larger grid
 * than the tier before, the grid key opens a menu and screen whose clicks move upgrades between
 * the grid, the cursor and the inventory, and battery upgrades cap how much FE a suit accepts. The
 * screen test works in pixels: left and top hold the centre of grid cell (0, 0), worked out from
 * the open screen's size, and click, frame and rgb turn cell coordinates into pixels from them, so
 * the screen must be open before any of them runs. Three rendered frames are checked for preview
 * colours and a tooltip, then saved as a sheet.
 */
package io.github.quavotor.gearworks.gear;

import static io.github.quavotor.gearworks.gear.GearContent.*;
import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static org.junit.jupiter.api.Assertions.*;

import io.github.quavotor.gearworks.client.GearGridScreen;
import io.github.quavotor.gearworks.grid.Placement;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 2 to 4: suit tiers, the suit's grid (key, menu, screen) and suit energy, run on the host. */
class SuitTest {
    /**
     * The host's single client, used for its key mappings, screen and player.
     */
    private final Minecraft mc = Minecraft.getInstance();
    private int left; // the middle of grid cell (0, 0) on the screen
    /**
     * The y counterpart of left; both are set once the grid screen is open and read by click,
     * frame and rgb.
     */
    private int top;

    @BeforeAll
    static void load() {
        // Started once for every test in the class.
        Host.start();
    }

    @Test
    void eachTierIsPutOnAndWornLikeItsChestplate() {
        var player = Host.serverPlayer();
        // The area rises through iron, diamond and netherite; the strict comparison means each
        // tier's grid must be bigger than the last.
        int area = 0;
        for (Item[] tier : new Item[][] {{IRON_SUIT.get(), Items.IRON_CHESTPLATE},
                {DIAMOND_SUIT.get(), Items.DIAMOND_CHESTPLATE}, {NETHERITE_SUIT.get(), Items.NETHERITE_CHESTPLATE}}) {
            // Using the chestplate from the hand puts it on; using the suit next swaps it in and
            // puts the chestplate back in the hand, as the two checks below show.
            double[] chestplate = use(tier[1]);
            // Positive armour shows the chestplate really went on, so the equality below is not a
            // match of zeros.
            assertTrue(chestplate[0] > 0);
            // Armour and toughness must both match exactly.
            assertArrayEquals(chestplate, use(tier[0]));
            assertSame(tier[0], player.getItemBySlot(CHEST).getItem());
            assertSame(tier[1], player.getMainHandItem().getItem());
            var grid = Suit.grid(player.getItemBySlot(CHEST));
            assertTrue(grid.width() * grid.height() > area, tier[0] + " grid");
            area = grid.width() * grid.height();
        }
    }

    @Test
    void theGridKeyOpensAMenuWhoseClicksPlaceAndTake() throws Exception {
        var server = Host.serverPlayer();
        // Empties the main inventory and hotbar, so the slot numbers checked below are known.
        server.getInventory().getNonEquipmentItems().replaceAll(stack -> ItemStack.EMPTY);
        // Slot 9 is the first main-inventory slot after the hotbar; the solar upgrade is
        // shift-clicked in from there later.
        server.getInventory().setItem(9, new ItemStack(SOLAR_UPGRADE));
        // The iron grid has no room at row 4, and opening the menu moves the speed upgrade to
        // inventory slot 0.
        ItemStack suit = suit(IRON_SUIT.get(), at(0, 0, BATTERY_UPGRADE), at(2, 0, NIGHT_VISION_UPGRADE),
                at(0, 4, SPEED_UPGRADE)); // off the iron grid
        // Set straight on the component; once the battery is taken out and the screen closed, the
        // suit reads 0 FE.
        suit.set(ENERGY.get(), 50_000);
        server.setItemSlot(CHEST, suit);
        // The client wears its own copy, so both sides start with the same grid.
        mc.player.setItemSlot(CHEST, suit.copy());

        // One click and one client tick open the menu on the server and the screen on the client.
        mc.options.keyMappings.stream().filter(key -> key.getName().equals("key.gearworks.open_grid"))
                .findFirst().orElseThrow().click();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        var menu = assertInstanceOf(GearGridMenu.class, server.containerMenu);
        var screen = assertInstanceOf(GearGridScreen.class, mc.screen);
        // The screen's left edge when centred, plus the grid's offset in the menu, plus 8 pixels
        // into cell (0, 0).
        left = (screen.width - GearGridMenu.WIDTH) / 2 + GearGridMenu.GRID_LEFT + 8;
        top = (screen.height - menu.inventoryTop() - 82) / 2 + GearGridMenu.GRID_TOP + 8; // centred, inventory + 82 high
        assertSame(SPEED_UPGRADE.get(), server.getInventory().getItem(0).getItem());

        click(0, 0, 0); // pick up the battery
        assertSame(BATTERY_UPGRADE.get(), menu.getCarried().getItem());
        // Frames with the cursor, carrying the battery, over free cell (4, 0) and over (2, 0),
        // which the night vision holds.
        var free = frame(4, 0);
        var taken = frame(2, 0);
        // The diagonal cell is sampled to stay clear of the carried item; green above red means a
        // green preview.
        int[] green = rgb(free, 4, 0);
        int[] red = rgb(taken, 2, 0);
        assertTrue(green[1] > green[0] && red[0] > red[1], "green and red previews");
        click(2, 0, 0); // refused over the night vision
        assertFalse(menu.getCarried().isEmpty());
        // Placed at (4, 0), yet the grid reports the battery at (5, 1), so it covers more than one
        // cell in each direction.
        click(4, 0, 0);
        assertTrue(menu.getCarried().isEmpty());
        assertSame(BATTERY_UPGRADE.get(), Suit.grid(suit).at(5, 1).orElseThrow().item().item().value());
        // Hovering the placed battery shows a tooltip whose first line is the item's name.
        var tooltip = frame(4, 0);
        assertEquals(BATTERY_UPGRADE.get().getName().getString(), tooltip.tooltip.lines().getFirst().getString());

        var solar = screen.getMenu().getSlot(1); // inventory slot 9
        // Subtracting GRID_LEFT and GRID_TOP from left and top leaves the menu's corner plus 8, so
        // this clicks near the middle of the slot.
        screen.click(left - GearGridMenu.GRID_LEFT + solar.x, top - GearGridMenu.GRID_TOP + solar.y, 0, GLFW.GLFW_MOD_SHIFT);
        assertSame(SOLAR_UPGRADE.get(), Suit.grid(suit).at(1, 0).orElseThrow().item().item().value());
        // A shift-click on the battery sends it to inventory slot 1, since slot 0 holds the speed
        // upgrade.
        click(4, 0, GLFW.GLFW_MOD_SHIFT);
        assertSame(BATTERY_UPGRADE.get(), server.getInventory().getItem(1).getItem());
        // Left on the grid: the night vision and the solar upgrade.
        assertEquals(2, Suit.grid(suit).placements().size());

        screen.onClose();
        assertNull(mc.screen);
        // With no battery placed, the suit holds 0 FE after the screen closes.
        assertEquals(0, Suit.energy(suit));

        // A 640-wide sheet of three 200-high strips, one per frame, each cropped from y 80 of its
        // frame.
        BufferedImage sheet = new BufferedImage(640, 3 * 200, BufferedImage.TYPE_INT_ARGB);
        int i = 0;
        for (var frame : List.of(free, taken, tooltip)) {
            sheet.getGraphics().drawImage(frame.image().getSubimage(0, 80, 640, 200), 0, 200 * i++, null);
        }
        // Saved to target/grid.png for a person to look at; nothing reads it back.
        ImageIO.write(sheet, "png", Path.of("target", "grid.png").toFile());
    }

    /** Cell clicks: refused over the edge or for a second night vision, kept when the inventory is full, stacked into the hand. */
    @Test
    void cellClicksRefuseKeepAndStack() {
        var server = Host.serverPlayer();
        ItemStack suit = suit(IRON_SUIT.get(), at(0, 0, NIGHT_VISION_UPGRADE));
        server.setItemSlot(CHEST, suit);
        // Built directly on the server player, with no screen; clicks go in as button ids from
        // cellButton and shiftCellButton.
        var menu = new GearGridMenu(1, server.getInventory());
        menu.setCarried(new ItemStack(BATTERY_UPGRADE));
        // A battery at (8, 0) would cross the iron grid's edge.
        assertFalse(menu.clickMenuButton(server, GearGridMenu.cellButton(8, 0)));
        menu.setCarried(new ItemStack(NIGHT_VISION_UPGRADE));
        // Refused because the suit already holds a night vision.
        assertFalse(menu.clickMenuButton(server, GearGridMenu.cellButton(4, 1)));
        var inventory = server.getInventory().getNonEquipmentItems();
        // With every slot full, a shift-take has nowhere to go, so it returns false and the night
        // vision stays placed.
        inventory.replaceAll(stack -> new ItemStack(Items.IRON_CHESTPLATE));
        assertFalse(menu.clickMenuButton(server, GearGridMenu.shiftCellButton(0, 0)));
        inventory.replaceAll(stack -> ItemStack.EMPTY);
        // A plain click on the placed night vision while holding one stacks it into the hand,
        // giving 2 and leaving the grid empty.
        assertTrue(menu.clickMenuButton(server, GearGridMenu.cellButton(0, 0)));
        assertEquals(2, menu.getCarried().getCount());
        assertEquals(List.of(), Suit.grid(suit).placements());
    }

    @Test
    void energyFillsToTheBatteriesTotal() {
        ItemStack suit = suit(IRON_SUIT.get(), at(0, 0, BATTERY_UPGRADE), at(2, 0, BATTERY_UPGRADE));
        // Two batteries hold 100 000 FE in all: the first insert takes all 60 000, the second only
        // the 40 000 left, the third nothing.
        assertEquals(List.of(60_000, 40_000, 0), List.of(insert(suit, 60_000), insert(suit, 60_000), insert(suit, 1)));
        assertEquals(100_000, Suit.energy(suit));
        // With no battery a suit accepts no FE.
        assertEquals(0, insert(new ItemStack(IRON_SUIT.get()), 1_000));
    }

    /**
     * Uses the item from the main hand and returns the player's armour and toughness afterwards.
     */
    private double[] use(Item item) {
        var player = Host.serverPlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        return new double[] {player.getAttributeValue(Attributes.ARMOR), player.getAttributeValue(Attributes.ARMOR_TOUGHNESS)};
    }

    /**
     * Uses the upgrade's registered width and height, so the placement has the same size a real
     * one would.
     */
    private static Placement<ItemStackTemplate> at(int x, int y, DeferredItem<Item> item) {
        GearUpgrade upgrade = GearUpgrade.of(item.get().builtInRegistryHolder());
        return new Placement<>(x, y, upgrade.width(), upgrade.height(), new ItemStackTemplate(item.get()));
    }

    @SafeVarargs
    private static ItemStack suit(Item tier, Placement<ItemStackTemplate>... placements) {
        ItemStack suit = new ItemStack(tier);
        suit.set(GRID.get(), new GridContents(List.of(placements)));
        return suit;
    }

    /**
     * One root transaction per call, committed, so each insert is kept before the next one runs.
     */
    private static int insert(ItemStack suit, int fe) {
        try (var transaction = Transaction.openRoot()) {
            int taken = ItemAccess.forStack(suit).getCapability(Capabilities.Energy.ITEM).insert(fe, transaction);
            transaction.commit();
            return taken;
        }
    }

    /**
     * Button 0 is the left mouse button.
     */
    private void click(int x, int y, int modifiers) {
        mc.screen.click(left + x * GearGridMenu.CELL, top + y * GearGridMenu.CELL, 0, modifiers);
    }

    /**
     * Renders the screen with the mouse at that cell's centre and returns what was drawn.
     */
    private GuiGraphicsExtractor frame(int x, int y) {
        return mc.screen.frame(left + x * GearGridMenu.CELL, top + y * GearGridMenu.CELL);
    }

    /** The colour of cell (x+1, y+1), clear of the cursor's item drawn over cell (x, y). */
    private int[] rgb(GuiGraphicsExtractor frame, int x, int y) {
        // Masks out the red and green channels of the sampled pixel.
        int argb = frame.image().getRGB(left + (x + 1) * GearGridMenu.CELL, top + (y + 1) * GearGridMenu.CELL);
        return new int[] {argb >> 16 & 0xFF, argb >> 8 & 0xFF};
    }
}
