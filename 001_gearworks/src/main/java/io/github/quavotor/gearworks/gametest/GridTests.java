/*
 * Registers game tests that drive the suit's upgrade grid menu the way a player's clicks would,
 * and check the layout, the carried stack, the inventory and the suit's FE afterwards. Each test
 * builds its own player wearing a suit from GearFixtures and opens a fresh GearGridMenu on that
 * player's inventory, so no state carries over between tests. Clicks are sent as button ids made
 * by GearGridMenu.cellButton or shiftCellButton, and the boolean that clickMenuButton returns
 * tells whether the click changed anything. The results are read back through Suit, the same view
 * the rest of the mod uses.
 */
package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearGridMenu;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.Placement;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;

/** The grid in the suit menu: placing, moving and saving upgrades. */
final class GridTests {

    /**
     * Only static test methods live here, so the class is never instantiated.
     */
    private GridTests() {}

    /**
     * Each entry pairs a test name with its method; the second argument is the slot where
     * SolarTests passes its tick limit, and every test here calls succeed without waiting for a
     * tick.
     */
    static void register(GearworksGameTests.Registrar tests) {
        tests.test("a_click_places_the_carried_upgrade", 1, GridTests::places);
        tests.test("a_placement_over_another_upgrade_is_refused", 1, GridTests::refusesOverlap);
        tests.test("a_placement_over_the_edge_is_refused", 1, GridTests::refusesEdge);
        tests.test("a_click_picks_an_upgrade_up_and_another_places_it_elsewhere", 1, GridTests::moves);
        tests.test("moving_the_only_battery_keeps_its_fe", 1, GridTests::movingABatteryKeepsItsFe);
        tests.test("a_closed_grid_keeps_no_more_fe_than_its_batteries_hold", 1, GridTests::closingDropsFeNoBatteryHolds);
        tests.test("a_datapacks_upgrade_fits_the_grid_with_no_code", 1, GridTests::datapackUpgrade);
        tests.test("the_layout_survives_a_save_and_reload", 1, GridTests::savesAndLoads);
        tests.test("a_shift_click_moves_an_upgrade_from_the_grid_to_the_inventory", 1, GridTests::shiftClickTakesOut);
        tests.test("a_shift_click_leaves_an_upgrade_in_the_grid_when_the_inventory_is_full", 1, GridTests::shiftClickKeepsWhenFull);
        tests.test("a_click_with_the_same_upgrade_in_hand_stacks_it_there", 1, GridTests::stacksIntoHand);
        tests.test("a_click_with_the_same_upgrade_at_another_level_in_hand_does_not_stack", 1, GridTests::otherLevelDoesNotStack);
        tests.test("a_suit_holds_one_night_vision_upgrade", 1, GridTests::oneNightVision);
    }

    /**
     * Two upgrades are carried so that the hand count of 1 afterwards shows a single click takes
     * exactly one item from the stack.
     */
    private static void places(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith());
        var menu = grid(player);
        menu.setCarried(new ItemStack(GearContent.SPEED_UPGRADE.get(), 2));
        helper.assertTrue(menu.clickMenuButton(player, cell(1, 1)), Component.literal("the click placed nothing"));
        var speed = GearFixtures.upgrade(GearContent.SPEED_UPGRADE.get());
        helper.assertValueEqual(Suit.grid(menu.suit()).placements(),
                List.of(new Placement(1, 1, speed.width(), speed.height(),
                        new ItemStackTemplate(GearContent.SPEED_UPGRADE.get()))),
                Component.literal("the layout"));
        helper.assertValueEqual(menu.getCarried().getCount(), 1, Component.literal("upgrades left in hand"));
        helper.succeed();
    }

    /**
     * The first click is the setup; the test then needs the refused click to leave both the layout
     * size (1) and the hand count (1) as they were.
     */
    private static void refusesOverlap(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith());
        var menu = grid(player);
        menu.setCarried(new ItemStack(GearContent.SPEED_UPGRADE.get(), 2));
        menu.clickMenuButton(player, cell(1, 1));
        helper.assertFalse(menu.clickMenuButton(player, cell(0, 0)), Component.literal("an overlapping upgrade was placed"));
        helper.assertValueEqual(Suit.grid(menu.suit()).placements().size(), 1, Component.literal("upgrades placed"));
        helper.assertValueEqual(menu.getCarried().getCount(), 1, Component.literal("upgrades left in hand"));
        helper.succeed();
    }

    private static void refusesEdge(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith());
        var menu = grid(player);
        menu.setCarried(new ItemStack(GearContent.BATTERY_UPGRADE.get()));
        var battery = GearFixtures.upgrade(GearContent.BATTERY_UPGRADE.get());
        // gridWidth - width is the largest origin that still satisfies x + width <= gridWidth, so
        // adding 1 goes one column past it; with a grid 9 wide and a battery 2 wide, x is 8 and 8
        // + 2 > 9.
        int x = menu.gridWidth() - battery.width() + 1;
        int y = menu.gridHeight() - battery.height() + 1;
        helper.assertFalse(menu.clickMenuButton(player, cell(x, y)), Component.literal("an upgrade was placed over the edge"));
        helper.assertTrue(Suit.grid(menu.suit()).placements().isEmpty(), Component.literal("the grid is not empty"));
        helper.succeed();
    }

    /**
     * With an empty hand, a click on a placed upgrade picks it up, and a second click with it in
     * hand puts it down elsewhere; the test checks both the hand and the grid after each step.
     */
    private static void moves(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get()));
        var menu = grid(player);
        helper.assertTrue(menu.clickMenuButton(player, cell(0, 0)), Component.literal("the click picked nothing up"));
        helper.assertTrue(menu.getCarried().is(GearContent.SOLAR_UPGRADE.get()), Component.literal("the upgrade is not in hand"));
        helper.assertTrue(Suit.grid(menu.suit()).placements().isEmpty(), Component.literal("the upgrade is still in the grid"));
        helper.assertTrue(menu.clickMenuButton(player, cell(5, 2)), Component.literal("the click placed nothing"));
        helper.assertTrue(menu.getCarried().isEmpty(), Component.literal("the upgrade is still in hand"));
        helper.assertTrue(Suit.grid(menu.suit()).at(5, 2).isPresent(), Component.literal("the upgrade is not where it was placed"));
        helper.succeed();
    }

    private static void movingABatteryKeepsItsFe(GameTestHelper helper) {
        var suit = GearFixtures.suitWith(GearContent.BATTERY_UPGRADE.get());
        GearFixtures.charge(suit, 1_000);
        var player = GearFixtures.wearer(helper, suit);
        var menu = grid(player);
        // Picking up the only battery leaves the grid with no battery until the next click, so the
        // 1000 FE read after the second click shows that nothing is trimmed while it is in hand.
        menu.clickMenuButton(player, GearGridMenu.cellButton(0, 0));
        menu.clickMenuButton(player, GearGridMenu.cellButton(2, 0));

        helper.assertValueEqual(Suit.energy(menu.suit()), 1_000, Component.literal("FE held after the move"));
        helper.succeed();
    }

    private static void closingDropsFeNoBatteryHolds(GameTestHelper helper) {
        var suit = GearFixtures.suitWith(GearContent.BATTERY_UPGRADE.get(), GearContent.BATTERY_UPGRADE.get());
        // amount() is cast to int because Suit.energy is compared with an int; two full batteries
        // hold 2 * perBattery.
        int perBattery = (int) GearFixtures.upgrade(GearContent.BATTERY_UPGRADE.get()).amount();
        GearFixtures.charge(suit, 2 * perBattery);

        var player = GearFixtures.wearer(helper, suit);
        var menu = grid(player);
        // One battery is picked up and the menu is then closed with removed; by the assertion
        // below, the trim down to the remaining batteries must happen on close, which the
        // single-battery move test never triggers.
        menu.clickMenuButton(player, GearGridMenu.cellButton(0, 0));
        menu.removed(player);

        // This reads the stack given to wearer rather than menu.suit(), so it only passes if the
        // menu edits that same worn stack.
        helper.assertValueEqual(Suit.energy(suit), perBattery, Component.literal("FE held by one battery"));
        helper.succeed();
    }

    private static void datapackUpgrade(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith());
        var menu = grid(player);
        // The redstone block is a vanilla item with no upgrade code of this mod, so both the fit
        // at (8, 2) and the expected capacity of 1234 must come from its upgrade data.
        menu.setCarried(new ItemStack(Items.REDSTONE_BLOCK));
        helper.assertTrue(menu.clickMenuButton(player, cell(8, 2)), Component.literal("the redstone block did not fit"));
        helper.assertValueEqual(Suit.capacity(menu.suit()), 1234, Component.literal("capacity"));
        helper.succeed();
    }

    private static void savesAndLoads(GameTestHelper helper) {
        var suit = GearFixtures.suitWith(
                GearContent.SPEED_UPGRADE.get(), GearContent.BATTERY_UPGRADE.get(), GearContent.SOLAR_UPGRADE.get());
        GearFixtures.charge(suit, 500);

        // The way the game writes it: a component is data, saved with the stack.
        var ops = helper.getLevel().registryAccess().createSerializationContext(NbtOps.INSTANCE);
        // getOrThrow turns an encode or parse error into a thrown exception, so a broken codec
        // fails the test instead of yielding an empty result.
        var saved = ItemStack.CODEC.encodeStart(ops, suit).getOrThrow();
        var loaded = ItemStack.CODEC.parse(ops, saved).getOrThrow();

        helper.assertValueEqual(Suit.grid(loaded).placements(), Suit.grid(suit).placements(),
                Component.literal("the layout"));
        // The equality check alone would also pass if both layouts were empty, so the count of 3
        // proves that the placements really made the trip.
        helper.assertValueEqual(Suit.grid(loaded).placements().size(), 3, Component.literal("upgrades placed"));
        helper.assertValueEqual(Suit.energy(loaded), 500, Component.literal("FE held"));
        helper.succeed();
    }

    private static void shiftClickTakesOut(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get()));
        var menu = grid(player);
        // A shift-click id sends the upgrade past the hand, so the carried stack must stay empty
        // while the inventory gains one solar upgrade.
        helper.assertTrue(menu.clickMenuButton(player, GearGridMenu.shiftCellButton(0, 0)),
                Component.literal("the shift-click took nothing"));
        helper.assertTrue(Suit.grid(menu.suit()).placements().isEmpty(), Component.literal("the upgrade is still in the grid"));
        helper.assertTrue(menu.getCarried().isEmpty(), Component.literal("the upgrade went to the hand"));
        helper.assertValueEqual(player.getInventory().countItem(GearContent.SOLAR_UPGRADE.get()), 1,
                Component.literal("solar upgrades in the inventory"));
        helper.succeed();
    }

    private static void shiftClickKeepsWhenFull(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get()));
        var inventory = player.getInventory();
        // Every non-equipment slot gets a full stack of 64 stone, so no slot has room or can merge
        // with the solar upgrade.
        for (int i = 0; i < inventory.getNonEquipmentItems().size(); i++) {
            inventory.setItem(i, new ItemStack(Items.STONE, 64));
        }
        var menu = grid(player);
        // When the inventory has no room, the shift-click must report no change and keep the
        // upgrade placed rather than drop it or lose it.
        helper.assertFalse(menu.clickMenuButton(player, GearGridMenu.shiftCellButton(0, 0)),
                Component.literal("the shift-click took the upgrade"));
        helper.assertValueEqual(Suit.grid(menu.suit()).placements().size(), 1, Component.literal("upgrades in the grid"));
        helper.succeed();
    }

    private static void stacksIntoHand(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get()));
        var menu = grid(player);

        // Clicking a placed upgrade with the same item in hand adds it to the carried stack: 3
        // carried plus the 1 placed gives 4 in hand and an empty grid.
        menu.setCarried(new ItemStack(GearContent.SOLAR_UPGRADE.get(), 3));
        helper.assertTrue(menu.clickMenuButton(player, cell(0, 0)), Component.literal("the click did nothing"));

        helper.assertTrue(Suit.grid(menu.suit()).placements().isEmpty(), Component.literal("the upgrade is still in the grid"));
        helper.assertValueEqual(menu.getCarried().getCount(), 4, Component.literal("upgrades in hand"));
        helper.succeed();
    }

    private static void otherLevelDoesNotStack(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get()));
        var menu = grid(player);

        var raised = new ItemStack(GearContent.SOLAR_UPGRADE.get(), 3);
        // Setting LEVEL to 2 makes the carried stack differ from the placed one by a component, so
        // they must not stack.
        raised.set(GearContent.LEVEL.get(), 2);
        menu.setCarried(raised);

        // The refused click must neither stack nor swap: the grid keeps 1 placement and the hand
        // keeps 3.
        helper.assertFalse(menu.clickMenuButton(player, cell(0, 0)), Component.literal("the click did something"));
        helper.assertValueEqual(Suit.grid(menu.suit()).placements().size(), 1, Component.literal("upgrades in the grid"));
        helper.assertValueEqual(menu.getCarried().getCount(), 3, Component.literal("upgrades in hand"));
        helper.succeed();
    }

    private static void oneNightVision(GameTestHelper helper) {
        var player = GearFixtures.wearer(helper, GearFixtures.suitWith(GearContent.NIGHT_VISION_UPGRADE.get()));
        // A second night vision upgrade goes into inventory slot 9 so that the shift-move below
        // has one it could try to place.
        player.getInventory().setItem(9, new ItemStack(GearContent.NIGHT_VISION_UPGRADE.get()));
        var menu = grid(player);

        menu.setCarried(new ItemStack(GearContent.NIGHT_VISION_UPGRADE.get()));
        // Cell (4, 1) is refused here because the suit already holds a night vision upgrade.
        helper.assertFalse(menu.clickMenuButton(player, cell(4, 1)),
                Component.literal("a click placed a second night vision upgrade"));

        // The return value is ignored; only the grid size and slot 9's count below show whether a
        // second upgrade got in.
        menu.quickMoveStack(player, 1);

        helper.assertValueEqual(Suit.grid(menu.suit()).placements().size(), 1, Component.literal("upgrades in the grid"));
        helper.assertValueEqual(player.getInventory().getItem(9).getCount(), 1,
                Component.literal("night vision upgrades left in the inventory"));
        helper.succeed();
    }

    /**
     * The menu takes only the inventory, with container id 1, and finds the worn suit from it;
     * menu.suit() then returns that stack.
     */
    private static GearGridMenu grid(net.minecraft.world.entity.player.Player player) {
        return new GearGridMenu(1, player.getInventory());
    }

    /**
     * A shorthand for GearGridMenu.cellButton, which turns a grid cell into the button id that
     * clickMenuButton expects.
     */
    private static int cell(int x, int y) {
        return GearGridMenu.cellButton(x, y);
    }
}
