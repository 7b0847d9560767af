package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.libworks.testkit.WorksTabCheck;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;

/// The Works creative tab lists every Gearworks item in order, and no other tab holds one.
final class CreativeTabTests {
    /// Gearworks's items in the order the tab lists them.
    private static final List<String> WORKS_TAB_ORDER = List.of(
            "gear_bench",
            "iron_gear", "diamond_gear", "netherite_gear",
            "battery_upgrade", "solar_upgrade", "speed_upgrade", "shield_upgrade",
            "jump_upgrade", "night_vision_upgrade", "flight_upgrade");

    private CreativeTabTests() {}

    static void register(GearworksGameTests.Registrar tests) {
        tests.test("the_works_tab_holds_every_item_in_order", 1, helper -> WorksTabCheck.inOrder(helper, "gearworks", WORKS_TAB_ORDER));
        tests.test("no_other_tab_holds_a_gearworks_item", 1, helper -> WorksTabCheck.noOtherTab(helper, "gearworks"));
    }
}
