/*
 * Registers two game tests that check, against the live item registry, that each listed suit maps
 * to a grid size other than GridSize.NONE and each listed upgrade maps to both upgrade data and a
 * level cost. Both lists are fixed when the class loads, and each test walks its list, asserting
 * once or twice per entry, then succeeds.
 */
package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.GridSize;
import io.github.quavotor.gearworks.gear.LevelCost;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

/** What the mod loaded: every suit has a grid, every upgrade its data and a price. */
final class LoadTests {
    /**
     * Only the suits in this list are checked; any suit left out is never looked at.
     */
    private static final List<DeferredItem<? extends Item>> SUITS =
        List.of(GearContent.IRON_SUIT, GearContent.DIAMOND_SUIT, GearContent.NETHERITE_SUIT);

    private static final List<DeferredItem<Item>> UPGRADES = List.of(
        GearContent.BATTERY_UPGRADE, GearContent.SOLAR_UPGRADE, GearContent.NUCLEAR_UPGRADE,
        GearContent.KINETIC_UPGRADE, GearContent.COMBUSTION_UPGRADE, GearContent.METABOLIC_UPGRADE,
        GearContent.SPEED_UPGRADE, GearContent.SHIELD_UPGRADE, GearContent.JUMP_UPGRADE,
        GearContent.REACH_UPGRADE, GearContent.NIGHT_VISION_UPGRADE, GearContent.FLIGHT_UPGRADE,
        GearContent.BOOST_UPGRADE);

    private LoadTests() {
    }

    static void register(GearworksGameTests.Registrar tests) {
        tests.test("every_suit_has_a_grid", 1, LoadTests::suitsHaveGrids);
        tests.test("every_upgrade_has_its_data_and_a_price", 1, LoadTests::upgradesHaveData);
    }

    private static void suitsHaveGrids(GameTestHelper helper) {
        for (DeferredItem<? extends Item> suit : SUITS) {
            // A suit whose holder resolves to NONE fails with its registry id in the message.
            helper.assertFalse(GridSize.of(suit.get().builtInRegistryHolder()).equals(GridSize.NONE),
                Component.literal(suit.getId() + " has no grid"));
        }
        // Reached only when no assertion above failed, since a failing GameTestHelper assertion
        // throws out of the test.
        helper.succeed();
    }

    private static void upgradesHaveData(GameTestHelper helper) {
        for (DeferredItem<Item> upgrade : UPGRADES) {
            var holder = upgrade.get().builtInRegistryHolder();
            // Each upgrade is checked by two lookups with separate messages, so a failure tells
            // which one returned null.
            helper.assertTrue(GearUpgrade.of(holder) != null, Component.literal(upgrade.getId() + " has no upgrade data"));
            helper.assertTrue(LevelCost.of(holder) != null, Component.literal(upgrade.getId() + " has no level cost"));
        }
        helper.succeed();
    }
}
