package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.Suit;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;

/**
 * Solar upgrades charge in daylight under open sky.
 *
 * <p>The wearer is ticked only once it is bright outside and the sky is
 * visible at its eyes, in the clear, at noon. The test fails when nothing
 * has charged within its time limit.
 */
final class SolarTests {

    /** How long the solar test may run, in ticks. */
    private static final int MAX_TICKS = 100;

    private SolarTests() {}

    static void register(GearworksGameTests.Registrar tests) {
        var clear = new TestEnvironmentDefinition.Weather(TestEnvironmentDefinition.Weather.Type.CLEAR);
        var day = tests.environment("noon", new DayTime(DayTime.NOON), clear);

        tests.test("solar_charges_in_daylight_under_open_sky",
                MAX_TICKS, day, SolarTests::chargesByDay);
    }

    private static void chargesByDay(GameTestHelper helper) {
        var suit = GearFixtures.suitWith(GearContent.BATTERY_UPGRADE.get(), GearContent.SOLAR_UPGRADE.get());
        var player = GearFixtures.wearer(helper, suit);

        var ticking = new boolean[1];
        helper.onEachTick(() -> {
            if (ticking[0]) player.tick();
        });

        var level = helper.getLevel();

        helper.startSequence()
                .thenWaitUntil(() -> {
                    helper.assertTrue(level.isBrightOutside(), Component.literal("not bright outside yet"));
                    helper.assertTrue(level.canSeeSky(BlockPos.containing(player.getEyePosition())),
                            Component.literal("no sky at the player's eyes yet"));
                })
                .thenExecute(() -> ticking[0] = true)
                .thenWaitUntil(() -> helper.assertTrue(Suit.energy(suit) > 0, Component.literal("no FE from the sun")))
                .thenSucceed();
    }
}
