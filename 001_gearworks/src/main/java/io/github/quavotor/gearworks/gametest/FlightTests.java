/*
 * Game tests of the flight upgrade, each registered through the shared Registrar with its own tick
 * limit. Most suits come from flyer, a netherite suit with a battery and a flight upgrade at a
 * chosen level; those that fly are charged through GearFixtures before aloft lifts a mock player wearing it.
 * The order matters: aloft asserts that one tick grants flight, and an uncharged suit grants none.
 * Energy drawn is read as the drop in Suit.energy from a known charge, then compared with the
 * upgrade's per-tick draw or with the configured floor.
 */
package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.gear.Stat;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.gear.SuitItem;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

/** The flight upgrade: the least grid that fits it, its draw, its floor and running dry mid-air. */
final class FlightTests {
    /** Blocks above the player's starting point at which flight begins. */
    private static final double HEIGHT = 8.0;

    private FlightTests() {
    }

    static void register(GearworksGameTests.Registrar tests) {
        // Tests that finish at once get one tick. staysAloft gets 40 because it checks after 20
        // ticks, and runsDry gets 200 because it must wait for the player to come down eight
        // blocks and land.
        tests.test("flight_fits_a_tier_3_grid_and_no_smaller_one", 1, FlightTests::fitsTierThreeOnly);
        tests.test("a_flying_player_stays_aloft_while_the_suit_draws_fe", 40, FlightTests::staysAloft);
        tests.test("a_suit_that_runs_dry_mid_air_lets_the_player_down_slowly_unharmed", 200, FlightTests::runsDry);
        tests.test("a_raised_flight_upgrade_draws_less_and_flies_no_faster", 1, FlightTests::raisedDrawsLess);
        tests.test("a_suit_without_fe_gives_no_flight", 1, FlightTests::noFlightWhenEmpty);
    }

    /** Flight fits the netherite (tier-3) grid and neither the iron nor the diamond one. */
    private static void fitsTierThreeOnly(GameTestHelper helper) {
        // placeFirstFit yields an Optional grid, so an empty result means the flight footprint
        // found no room on that tier's grid.
        GearUpgrade flight = GearFixtures.upgrade(GearContent.FLIGHT_UPGRADE.get());
        ItemStackTemplate item = new ItemStackTemplate(GearContent.FLIGHT_UPGRADE.get());
        for (SuitItem tier : List.of(GearContent.IRON_SUIT.get(), GearContent.DIAMOND_SUIT.get())) {
            helper.assertTrue(
                Suit.grid(new ItemStack(tier)).placeFirstFit(flight.width(), flight.height(), item).isEmpty(),
                Component.literal("flight fits " + tier)
            );
        }
        helper.assertTrue(
            Suit.grid(new ItemStack(GearContent.NETHERITE_SUIT.get()))
                .placeFirstFit(flight.width(), flight.height(), item).isPresent(),
            Component.literal("flight does not fit netherite gear")
        );
        helper.succeed();
    }

    /**
     * With the flying ability switched on and FE in the suit, the player hangs where they stopped and the suit
     * draws FE while they do.
     */
    private static void staysAloft(GameTestHelper helper) {
        // The battery starts empty, so it must be charged before aloft runs, or aloft's mayFly
        // assertion fails.
        ItemStack suit = flyer(0);
        int charged = GearFixtures.charge(suit, 100000);
        Player player = aloft(helper, suit);
        // Read after aloft has reset the position, so this is the height of the hover, HEIGHT
        // above where the wearer was placed.
        double height = player.getY();
        int draw = GearFixtures.upgrade(GearContent.FLIGHT_UPGRADE.get()).draw();

        // Ticks the player on every test tick so the suit's per-tick logic runs while flying.
        helper.onEachTick(player::tick);
        // After 20 ticks the suit must hold at least 20 draws less than the battery took.
        helper.runAfterDelay(20, () -> {
            helper.assertTrue(player.getAbilities().flying, Component.literal("the player stopped flying"));
            // A drift of under 0.01 blocks counts as hanging in place.
            helper.assertTrue(
                Math.abs(player.getY() - height) < 0.01,
                Component.literal("the player sank from " + height + " to " + player.getY())
            );
            helper.assertTrue(
                Suit.energy(suit) <= charged - 20 * draw,
                Component.literal("flight drew only " + (charged - Suit.energy(suit)) + " FE in 20 ticks")
            );
            helper.succeed();
        });
    }

    /**
     * The suit holds three ticks of draw: once it runs dry the player stops flying and comes down slower than a
     * fall, landing unharmed and with no slow falling left over.
     */
    private static void runsDry(GameTestHelper helper) {
        ItemStack suit = flyer(0);
        // The charge covers only three ticks of the level-0 draw, so the battery empties soon
        // after flight begins.
        GearFixtures.charge(suit, 3 * GearFixtures.upgrade(GearContent.FLIGHT_UPGRADE.get()).draw());
        Player player = aloft(helper, suit);
        float health = player.getHealth();

        // Every airborne tick must fall slower than 0.6 blocks per tick. Ticks on the ground are
        // skipped, so landing does not trip the check.
        helper.onEachTick(() -> {
            player.tick();
            if (!player.onGround()) {
                helper.assertTrue(
                    player.getDeltaMovement().y > -0.6,
                    Component.literal("the player fell at " + player.getDeltaMovement().y + " blocks a tick")
                );
            }
        });
        // succeedWhen keeps retrying these checks each tick until all of them pass or the 200-tick
        // limit runs out.
        helper.succeedWhen(() -> {
            helper.assertTrue(player.onGround(), Component.literal("the player is still in the air"));
            helper.assertValueEqual(Suit.energy(suit), 0, Component.literal("FE left"));
            helper.assertFalse(
                player.getAbilities().flying, Component.literal("the player still flies in an empty suit")
            );
            helper.assertFalse(
                player.hasEffect(MobEffects.SLOW_FALLING),
                Component.literal("slow falling outlasted the landing")
            );
            // Health is compared exactly, so even half a point of fall damage fails the test.
            helper.assertValueEqual(player.getHealth(), health, Component.literal("health after landing"));
        });
    }

    /**
     * A raised upgrade draws less FE per tick, never under the configured floor, and flies at the same speed.
     */
    private static void raisedDrawsLess(GameTestHelper helper) {
        // Same suit twice, at level 0 and level 10, so the only difference between the two draws
        // is the level.
        ItemStack fresh = flyer(0);
        ItemStack raised = flyer(10);
        // A fresh Abilities gives the default flying speed, the baseline both suits must match.
        float speed = new Abilities().getFlyingSpeed();
        int floor = GearworksConfig.floor(Stat.FLIGHT);
        int[] draws = new int[2];

        List<ItemStack> suits = List.of(fresh, raised);
        // Each suit gets its own player. The drop from what the battery took, which its capacity
        // caps, is this tick's draw: aloft's tick draws nothing for flight, as the player is not yet
        // flying. 20 under the charge means a draw of 20.
        for (int i = 0; i < 2; i++) {
            int charged = GearFixtures.charge(suits.get(i), 100000);
            Player player = aloft(helper, suits.get(i));

            player.tick();
            draws[i] = charged - Suit.energy(suits.get(i));
            helper.assertValueEqual(
                player.getAbilities().getFlyingSpeed(), speed, Component.literal("flying speed")
            );
        }
        helper.assertTrue(
            draws[1] < draws[0],
            Component.literal("Level 10 drew " + draws[1] + " FE, Level 0 " + draws[0])
        );
        helper.assertTrue(
            draws[1] >= floor,
            Component.literal("Level 10 drew " + draws[1] + " FE, under the Floor " + floor)
        );
        helper.succeed();
    }

    /** A suit without FE gives no flying ability, even with the flight upgrade in place. */
    private static void noFlightWhenEmpty(GameTestHelper helper) {
        // The suit is never charged and the player stays on the ground. One tick lets the suit
        // decide, and it must withhold mayFly.
        Player player = GearFixtures.wearer(helper, flyer(0));
        player.tick();
        helper.assertFalse(player.mayFly(), Component.literal("an empty suit gives flight"));
        helper.succeed();
    }

    /** A netherite suit with an empty battery and a flight upgrade at the given level. */
    private static ItemStack flyer(int level) {
        // tierWith throws if the battery does not fit, and the flight upgrade is placed afterwards
        // into whatever room is left.
        ItemStack suit = GearFixtures.tierWith(GearContent.NETHERITE_SUIT.get(), GearContent.BATTERY_UPGRADE.get());
        GearFixtures.addAtLevel(suit, GearContent.FLIGHT_UPGRADE.get(), level);
        return suit;
    }

    /**
     * Carry the player a few blocks up, tick once so the suit grants flight, and switch the flying ability on.
     */
    private static Player aloft(GameTestHelper helper, ItemStack suit) {
        // The position goes up by HEIGHT first, so the tick that grants flight happens in the air.
        Player player = GearFixtures.wearer(helper, suit);
        Vec3 air = player.position().add(0, HEIGHT, 0);
        player.setPos(air);
        player.tick();
        helper.assertTrue(player.mayFly(), Component.literal("the suit gives no flight"));
        // Undo any movement from that tick before flying starts.
        player.setPos(air);
        player.setDeltaMovement(Vec3.ZERO);
        // The suit only grants mayFly; flying itself is switched on here, as if the player had
        // double-jumped.
        player.getAbilities().flying = true;
        return player;
    }
}
