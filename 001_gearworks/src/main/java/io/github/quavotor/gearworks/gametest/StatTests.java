/*
 * Registers game tests for the Shield, Jump and Night Vision upgrades and runs each one against
 * freshly built suits. Most tests build an upgraded suit and a bare one that holds only a battery,
 * and charge both alike. They then compare the health a wearer loses to a hit, or how fast the
 * wearer rises, so any difference comes from the upgrade alone. The helpers healthLost and
 * jumpSpeed put the suit on a new wearer for each measurement. FE spent is read back with
 * Suit.energy and checked against the amount charged or the upgrade's own draw value.
 */
package io.github.quavotor.gearworks.gametest;

import static io.github.quavotor.gearworks.gear.GearContent.BATTERY_UPGRADE;
import static io.github.quavotor.gearworks.gear.GearContent.JUMP_UPGRADE;
import static io.github.quavotor.gearworks.gear.GearContent.NETHERITE_SUIT;
import static io.github.quavotor.gearworks.gear.GearContent.NIGHT_VISION_UPGRADE;
import static io.github.quavotor.gearworks.gear.GearContent.SHIELD_UPGRADE;

import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.gear.Stat;
import io.github.quavotor.gearworks.gear.Suit;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** The stats: Shield and Jump, and Night Vision and its draw. */
final class StatTests {

	/**
	 * Damage of the single generic hit in healthLost; every Shield comparison in this class
	 * measures against this same amount.
	 */
	private static final float HIT = 10;

	private StatTests() {}

	/**
	 * The number beside each name is 20 for nightVisionRunsOut, the one test that waits on ticks
	 * through succeedWhen, and 1 for every test that succeeds or fails in its first run.
	 */
	static void register(GearworksGameTests.Registrar tests) {
		tests.test("the_shield_absorbs_damage_and_spends_fe_for_it", 1, StatTests::shieldWithEnergy);
		tests.test("the_shield_absorbs_nothing_in_an_empty_suit", 1, StatTests::noShieldWhenEmpty);
		tests.test("jump_rises_and_each_jump_spends_fe_while_the_suit_has_it", 1, StatTests::jumpWithEnergy);
		tests.test("jump_stays_at_base_in_an_empty_suit", 1, StatTests::noJumpWhenEmpty);
		tests.test("several_shields_absorb_more_than_one_and_stay_under_the_ceiling", 1, StatTests::shieldCeiling);
		tests.test("several_shields_spend_one_shields_fe_for_each_point", 1, StatTests::shieldsShareTheirCost);
		tests.test("several_jump_upgrades_rise_more_than_one_and_stay_under_the_ceiling", 1, StatTests::jumpCeiling);
		tests.test("night_vision_runs_while_the_suit_has_fe_and_draws_it", 1, StatTests::nightVisionWithEnergy);
		tests.test("night_vision_stops_when_the_suit_runs_empty", 20, StatTests::nightVisionRunsOut);
		tests.test("an_empty_suit_leaves_a_potions_night_vision_alone", 1, StatTests::potionNightVisionKept);
		tests.test("a_raised_night_vision_upgrade_draws_less_fe", 1, StatTests::raisedNightVisionDrawsLess);
		tests.test("a_suit_holding_two_night_vision_upgrades_draws_for_one", 1, StatTests::secondNightVisionDrawsNothing);
	}

	/** One Shield in a charged suit: it absorbs the hit and spends FE on it. */
	private static void shieldWithEnergy(GameTestHelper helper) {
		// Both suits get the same battery and the same charge, so the bare suit is the baseline
		// and any drop in health lost comes from the Shield.
		ItemStack shielded = GearFixtures.suitWith(BATTERY_UPGRADE.get(), SHIELD_UPGRADE.get());
		GearFixtures.charge(shielded, 10_000);
		ItemStack bare = GearFixtures.suitWith(BATTERY_UPGRADE.get());
		GearFixtures.charge(bare, 10_000);

		float taken = healthLost(helper, shielded);
		float takenBare = healthLost(helper, bare);
		helper.assertTrue(taken < takenBare, Component.literal(
				"the shield took nothing: " + taken + " lost against " + takenBare));
		helper.assertTrue(Suit.energy(shielded) < 10_000, Component.literal("the shield spent no FE"));
		// The bare suit must keep its full 10,000 FE, which shows that taking a hit spends FE only
		// when a Shield is present.
		helper.assertValueEqual(Suit.energy(bare), 10_000, Component.literal("FE in a suit with no shield"));
		helper.succeed();
	}

	/** With no FE, the Shield absorbs nothing. */
	private static void noShieldWhenEmpty(GameTestHelper helper) {
		// Neither suit is charged, and the FE check at the end relies on a freshly built suit
		// holding 0 FE, so the Shield has nothing to spend and the two losses must match exactly.
		ItemStack shielded = GearFixtures.suitWith(BATTERY_UPGRADE.get(), SHIELD_UPGRADE.get());
		ItemStack bare = GearFixtures.suitWith(BATTERY_UPGRADE.get());

		helper.assertValueEqual(healthLost(helper, shielded), healthLost(helper, bare),
				Component.literal("health lost"));
		helper.assertValueEqual(Suit.energy(shielded), 0, Component.literal("FE in the empty suit"));
		helper.succeed();
	}

	/** One Jump upgrade in a charged suit: it jumps higher and spends FE on it. */
	private static void jumpWithEnergy(GameTestHelper helper) {
		ItemStack jumper = GearFixtures.suitWith(BATTERY_UPGRADE.get(), JUMP_UPGRADE.get());
		GearFixtures.charge(jumper, 10_000);
		ItemStack bare = GearFixtures.suitWith(BATTERY_UPGRADE.get());
		GearFixtures.charge(bare, 10_000);
		// The expected cost of one jump; asserting that it is positive keeps the later FE check
		// from passing trivially on a draw of 0.
		int draw = GearFixtures.upgrade(JUMP_UPGRADE.get()).draw();
		helper.assertTrue(draw > 0, Component.literal("the jump upgrade draws no FE"));

		double rise = jumpSpeed(helper, jumper);
		double riseBare = jumpSpeed(helper, bare);
		helper.assertTrue(rise > riseBare,
				Component.literal("the jump did not rise: " + rise + " against " + riseBare));
		// Exactly one draw is expected: jumpSpeed ticks the wearer before jumping, so that tick
		// must spend no Jump FE and the jump itself spends one draw. With a draw of 50 the suit
		// would end on 9,950.
		helper.assertValueEqual(Suit.energy(jumper), 10_000 - draw, Component.literal("FE after one jump"));
		helper.succeed();
	}

	/** With no FE, the Jump upgrade adds nothing. */
	private static void noJumpWhenEmpty(GameTestHelper helper) {
		ItemStack jumper = GearFixtures.suitWith(BATTERY_UPGRADE.get(), JUMP_UPGRADE.get());
		ItemStack bare = GearFixtures.suitWith(BATTERY_UPGRADE.get());

		// The two speeds must be exactly equal, so an empty Jump upgrade must leave the jump
		// untouched.
		helper.assertValueEqual(jumpSpeed(helper, jumper), jumpSpeed(helper, bare), Component.literal("the jump's upward speed"));
		helper.assertValueEqual(Suit.energy(jumper), 0, Component.literal("FE in the empty suit"));
		helper.succeed();
	}

	/** Three Level 10 Shields absorb more than one, yet less than the Shield's Ceiling. */
	private static void shieldCeiling(GameTestHelper helper) {
		ItemStack one = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		GearFixtures.addAtLevel(one, SHIELD_UPGRADE.get(), 10);
		ItemStack several = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		for (int i = 0; i < 3; i++) {
			GearFixtures.addAtLevel(several, SHIELD_UPGRADE.get(), 10);
		}
		ItemStack bare = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		for (ItemStack suit : List.of(one, several, bare)) {
			GearFixtures.charge(suit, 100_000);
		}

		float takenOne = healthLost(helper, one);
		float takenSeveral = healthLost(helper, several);
		float takenBare = healthLost(helper, bare);

		// Stacking must still help: three Shields have to leave less damage than one does.
		helper.assertTrue(takenSeveral < takenOne, Component.literal(
				"three shields absorbed no more than one"));
		// The share of the bare suit's loss that the three Shields removed. If the bare wearer
		// loses 10 and the shielded wearer loses 4, absorbed is 1 - 4/10 = 0.6, which must stay
		// below the configured Shield Ceiling.
		double absorbed = 1 - takenSeveral / takenBare;
		helper.assertTrue(absorbed < GearworksConfig.ceiling(Stat.SHIELD), Component.literal(
				"three shields absorbed " + absorbed + ", over the Ceiling " + GearworksConfig.ceiling(Stat.SHIELD)));
		helper.succeed();
	}

	/** Two Shields spend as much FE for each absorbed point as one Shield draws. */
	private static void shieldsShareTheirCost(GameTestHelper helper) {
		ItemStack two = GearFixtures.suitWith(BATTERY_UPGRADE.get(), SHIELD_UPGRADE.get(), SHIELD_UPGRADE.get());
		GearFixtures.charge(two, 10_000);
		ItemStack bare = GearFixtures.suitWith(BATTERY_UPGRADE.get());
		GearFixtures.charge(bare, 10_000);
		int draw = GearFixtures.upgrade(SHIELD_UPGRADE.get()).draw();

		// Health the two Shields saved against the bare suit, with both wearers taking the same
		// HIT.
		float absorbed = healthLost(helper, bare) - healthLost(helper, two);
		// FE spent per absorbed point. If the suit drops to 9,600 FE after absorbing 4 health,
		// perPoint is 400 / 4 = 100, and that must lie within 1 of a single Shield's draw. A zero
		// absorbed gives infinity or NaN here without throwing, and the absorbed > 0 assertion
		// below then fails first.
		double perPoint = (10_000 - Suit.energy(two)) / absorbed;

		helper.assertTrue(absorbed > 0, Component.literal("the shields absorbed nothing"));
		helper.assertTrue(Math.abs(perPoint - draw) < 1, Component.literal(
				"two shields spent " + perPoint + " FE a point, against one shield's " + draw));
		helper.succeed();
	}

	/** Four Level 10 Jump upgrades rise higher than one, yet add less than the Jump's Ceiling. */
	private static void jumpCeiling(GameTestHelper helper) {
		ItemStack one = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		GearFixtures.addAtLevel(one, JUMP_UPGRADE.get(), 10);
		ItemStack several = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		for (int i = 0; i < 4; i++) {
			GearFixtures.addAtLevel(several, JUMP_UPGRADE.get(), 10);
		}
		ItemStack bare = GearFixtures.tierWith(NETHERITE_SUIT.get(), BATTERY_UPGRADE.get());
		for (ItemStack suit : List.of(one, several, bare)) {
			GearFixtures.charge(suit, 100_000);
		}

		double riseOne = jumpSpeed(helper, one);
		double riseSeveral = jumpSpeed(helper, several);
		double riseBare = jumpSpeed(helper, bare);

		helper.assertTrue(riseSeveral > riseOne, Component.literal(
				"four jump upgrades rose no higher than one"));
		// The share the upgrades add over the bare suit's jump.
		double added = riseSeveral / riseBare - 1;
		// If the bare rise is 0.42 and the stacked rise is 0.63, added is 0.63 / 0.42 - 1 = 0.5,
		// which must be below the Jump Ceiling.
		helper.assertTrue(added < GearworksConfig.ceiling(Stat.JUMP), Component.literal(
				"four jump upgrades added " + added + ", over the Ceiling " + GearworksConfig.ceiling(Stat.JUMP)));
		helper.succeed();
	}

	/** One tick in a charged suit gives night vision and draws the upgrade's FE. */
	private static void nightVisionWithEnergy(GameTestHelper helper) {
		ItemStack suit = GearFixtures.suitWith(BATTERY_UPGRADE.get(), NIGHT_VISION_UPGRADE.get());
		GearFixtures.charge(suit, 1_000);
		int draw = GearFixtures.upgrade(NIGHT_VISION_UPGRADE.get()).draw();
		// A positive draw keeps the FE check below from passing when the upgrade costs nothing.
		helper.assertTrue(draw > 0, Component.literal("the night vision upgrade draws no FE"));

		Player player = GearFixtures.wearer(helper, suit);
		// One tick must both give the effect and spend one draw, read back as 1,000 - draw.
		player.tick();

		helper.assertTrue(player.hasEffect(MobEffects.NIGHT_VISION), Component.literal(
				"no night vision while the suit has FE"));
		helper.assertValueEqual(Suit.energy(suit), 1_000 - draw, Component.literal("FE after a tick"));
		helper.succeed();
	}

	/** A suit charged for three ticks runs empty, and its night vision stops. */
	private static void nightVisionRunsOut(GameTestHelper helper) {
		ItemStack suit = GearFixtures.suitWith(BATTERY_UPGRADE.get(), NIGHT_VISION_UPGRADE.get());
		// The charge covers exactly three draws. The tick below spends one, and the ticks that
		// follow must bring the suit to 0.
		GearFixtures.charge(suit, 3 * GearFixtures.upgrade(NIGHT_VISION_UPGRADE.get()).draw());
		Player player = GearFixtures.wearer(helper, suit);
		player.tick();
		helper.assertTrue(player.hasEffect(MobEffects.NIGHT_VISION), Component.literal(
				"no night vision while the suit has FE"));

		// From here on the player is ticked once per game tick. The succeedWhen check is retried
		// until FE reads 0 and the effect has gone.
		helper.onEachTick(player::tick);
		helper.succeedWhen(() -> {
			helper.assertValueEqual(Suit.energy(suit), 0, Component.literal("FE left"));
			helper.assertFalse(player.hasEffect(MobEffects.NIGHT_VISION),
					Component.literal("night vision in an empty suit"));
		});
	}

	/** An empty suit does not take away night vision that came from a potion. */
	private static void potionNightVisionKept(GameTestHelper helper) {
		Player player = GearFixtures.wearer(helper,
				GearFixtures.suitWith(BATTERY_UPGRADE.get(), NIGHT_VISION_UPGRADE.get()));
		// A 3600-tick potion effect on the wearer of an uncharged suit. After one tick the suit,
		// which has no FE, must leave this effect in place.
		player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 3600));
		player.tick();
		helper.assertTrue(player.hasEffect(MobEffects.NIGHT_VISION), Component.literal(
				"the empty suit took the potion's night vision"));
		helper.succeed();
	}

	/** A Level 10 night vision upgrade draws less FE a tick than a fresh one, but still some. */
	private static void raisedNightVisionDrawsLess(GameTestHelper helper) {
		ItemStack fresh = GearFixtures.suitWith(BATTERY_UPGRADE.get(), NIGHT_VISION_UPGRADE.get());
		ItemStack raised = GearFixtures.suitWith(BATTERY_UPGRADE.get());
		GearFixtures.addAtLevel(raised, NIGHT_VISION_UPGRADE.get(), 10);
		// Each suit goes on its own new wearer and is ticked once, so each loses one tick's draw
		// from its 1,000 FE.
		for (ItemStack suit : List.of(fresh, raised)) {
			GearFixtures.charge(suit, 1_000);
			GearFixtures.wearer(helper, suit).tick();
		}

		// The draw is read from the FE drop rather than from draw(), so the effect of the raised
		// upgrade's Level is included.
		int drawFresh = 1_000 - Suit.energy(fresh);
		int drawRaised = 1_000 - Suit.energy(raised);
		helper.assertTrue(drawRaised > 0, Component.literal("the raised upgrade drew no FE"));
		helper.assertTrue(drawRaised < drawFresh, Component.literal(
				"Level 10 drew " + drawRaised + " FE, Level 0 " + drawFresh));
		helper.succeed();
	}

	/** A second night vision upgrade draws no FE of its own. */
	private static void secondNightVisionDrawsNothing(GameTestHelper helper) {
		// Two night vision upgrades, yet one tick must lower FE by only one upgrade's draw. With a
		// draw of 5, 1,000 becomes 995, not 990.
		ItemStack two = GearFixtures.suitWith(BATTERY_UPGRADE.get(), NIGHT_VISION_UPGRADE.get(), NIGHT_VISION_UPGRADE.get());
		GearFixtures.charge(two, 1_000);
		int draw = GearFixtures.upgrade(NIGHT_VISION_UPGRADE.get()).draw();

		GearFixtures.wearer(helper, two).tick();

		helper.assertValueEqual(Suit.energy(two), 1_000 - draw, Component.literal("FE after a tick"));
		helper.succeed();
	}

	/** The upward speed of a jump from standing, wearing the suit. */
	private static double jumpSpeed(GameTestHelper helper, ItemStack suit) {
		Player player = GearFixtures.wearer(helper, suit);
		// Tick once so the suit's upgrades are applied before the jump.
		player.tick();
		// Clearing motion first means the returned y is the jump's own upward speed, with nothing
		// added from motion left by the tick.
		player.setDeltaMovement(Vec3.ZERO);
		player.jumpFromGround();
		return player.getDeltaMovement().y;
	}

	/** The health a wearer of the suit loses to one generic hit. */
	private static float healthLost(GameTestHelper helper, ItemStack suit) {
		// A new wearer per call means no earlier hit counts against this measurement.
		Player player = GearFixtures.wearer(helper, suit);
		float before = player.getHealth();
		// One generic hit of HIT damage. The loss is read from health, so anything the suit
		// absorbs shows as a smaller difference.
		player.hurtServer(helper.getLevel(), player.damageSources().generic(), HIT);
		return before - player.getHealth();
	}
}
