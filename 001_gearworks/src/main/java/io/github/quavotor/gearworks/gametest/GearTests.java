/*
 * Game tests of the worn suit, each built from iron-tier suits, most made by GearFixtures. Some tests
 * only inspect the item or call use once. The others put the suit on a mock player, tick that
 * player on every test tick and let succeedWhen poll until the conditions hold or the tick limit
 * runs out. Speed is detected by hasSpeed, which looks for the SuitTicker.SPEED modifier on the
 * movement-speed attribute. Stored FE is read through Suit.energy or the energy capability.
 */
package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.gear.SuitTicker;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Tests of the worn suit: its armor, slot and equipping, the battery's energy capability, and the speed upgrade
 * drawing while walking.
 */
final class GearTests {
    private GearTests() {
    }

    static void register(GearworksGameTests.Registrar tests) {
        // Tests that need ticks to pass get 20 or 40. Checks on item data or a single use finish
        // in one tick.
        tests.test("the_suit_gives_an_iron_chestplates_armor", 20, GearTests::ironArmor);
        tests.test("the_suit_is_worn_in_the_chest_slot_only", 1, GearTests::chestOnly);
        tests.test("using_the_suit_in_hand_puts_it_on", 1, GearTests::equipsOnUse);
        tests.test("a_charger_fills_the_suit_through_the_energy_capability", 1, GearTests::charges);
        tests.test("a_suit_without_a_battery_takes_no_fe", 1, GearTests::noBattery);
        tests.test("speed_applies_while_the_suit_has_fe", 20, GearTests::speedWithEnergy);
        tests.test("speed_never_applies_to_an_empty_suit", 20, GearTests::noSpeedWhenEmpty);
        tests.test("speed_draws_fe_while_walking_and_stops_when_the_suit_is_empty", 40, GearTests::speedDrains);
        tests.test("taking_the_suit_off_takes_its_speed_away", 20, GearTests::speedLeavesWithTheSuit);
    }

    /** The suit's armor equals an iron chestplate's. */
    private static void ironArmor(GameTestHelper helper) {
        Player suited = GearFixtures.wearer(helper, new ItemStack(GearContent.IRON_SUIT.get()));
        Player plated = helper.makeMockPlayer(GameType.SURVIVAL);
        plated.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        // Both players are ticked, so equipment attributes get applied to each of them before
        // armor is compared.
        helper.onEachTick(() -> {
            suited.tick();
            plated.tick();
        });
        helper.succeedWhen(() -> {
            // Guards against a false pass: without it, two players that both still show zero armor
            // would compare equal.
            helper.assertTrue(
                plated.getArmorValue() > 0,
                Component.literal("the iron chestplate gave no armor yet")
            );
            helper.assertValueEqual(suited.getArmorValue(), plated.getArmorValue(), Component.literal("armor"));
        });
    }

    /** The suit is equippable, in the chest slot. */
    private static void chestOnly(GameTestHelper helper) {
        // Equippable is an item data component and comes back null on an item that is not
        // wearable, so null is checked before slot is read.
        Equippable equippable = new ItemStack(GearContent.IRON_SUIT.get()).get(DataComponents.EQUIPPABLE);

        helper.assertTrue(equippable != null, Component.literal("the suit is not wearable"));
        helper.assertValueEqual(equippable.slot(), EquipmentSlot.CHEST, Component.literal("the suit's slot"));
        helper.succeed();
    }

    /** Using the suit in hand puts it on and empties the hand. */
    private static void equipsOnUse(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(GearContent.IRON_SUIT.get()));

        // Uses the stack in hand the way a right-click would, which should swap it into its equip
        // slot.
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);

        helper.assertTrue(Suit.is(player.getItemBySlot(EquipmentSlot.CHEST)), Component.literal("the suit is not worn"));
        helper.assertTrue(player.getMainHandItem().isEmpty(), Component.literal("the suit is still in hand"));
        helper.succeed();
    }

    /**
     * Charging through the energy capability fills the battery up to its capacity and no further, and every FE
     * taken is held.
     */
    private static void charges(GameTestHelper helper) {
        ItemStack suit = GearFixtures.suitWith(GearContent.BATTERY_UPGRADE.get());
        // Capacity is the battery upgrade's amount, cast to int so it matches what charge returns.
        int capacity = (int) GearFixtures.upgrade(GearContent.BATTERY_UPGRADE.get()).amount();

        helper.assertValueEqual(GearFixtures.energy(suit).getCapacityAsLong(), (long) capacity,
            Component.literal("capacity")
        );
        // The first 1000 FE fits fully. The second insert asks for a full capacity but may take
        // only the room left: with a capacity of 50000 that is 49000.
        helper.assertValueEqual(GearFixtures.charge(suit, 1000), 1000, Component.literal("FE taken"));
        helper.assertValueEqual(Suit.energy(suit), 1000, Component.literal("FE held"));
        helper.assertValueEqual(GearFixtures.charge(suit, capacity), capacity - 1000,
            Component.literal("FE taken when nearly full")
        );
        helper.assertValueEqual(GearFixtures.energy(suit).getAmountAsLong(), (long) capacity,
            Component.literal("FE held when full")
        );
        helper.succeed();
    }

    /** Without a battery, a suit with only a solar upgrade takes no FE. */
    private static void noBattery(GameTestHelper helper) {
        // The solar upgrade alone gives no store, so the capability must accept nothing.
        ItemStack suit = GearFixtures.suitWith(GearContent.SOLAR_UPGRADE.get());
        helper.assertValueEqual(GearFixtures.charge(suit, 1000), 0, Component.literal("FE taken"));
        helper.succeed();
    }

    /** With FE in the store, the wearer moves faster, and standing still draws nothing. */
    private static void speedWithEnergy(GameTestHelper helper) {
        ItemStack suit = GearFixtures.suitWith(
            GearContent.BATTERY_UPGRADE.get(), GearContent.SPEED_UPGRADE.get()
        );
        GearFixtures.charge(suit, 1000);
        Player player = GearFixtures.wearer(helper, suit);
        // Read before any tick, when no modifier is applied yet, so the rise can be measured
        // against it.
        double base = player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        helper.onEachTick(player::tick);
        helper.succeedWhen(() -> {
            helper.assertTrue(hasSpeed(player), Component.literal("no speed while the suit has FE"));
            helper.assertTrue(
                player.getAttributeValue(Attributes.MOVEMENT_SPEED) > base,
                Component.literal("walking speed did not rise")
            );
            // The player never moves, so the full 1000 FE must still be there when speed is
            // confirmed.
            helper.assertValueEqual(Suit.energy(suit), 1000, Component.literal("FE held while standing"));
        });
    }

    /** Same upgrades, no FE: no speed, because the gate is the stored FE, not the upgrade's presence. */
    private static void noSpeedWhenEmpty(GameTestHelper helper) {
        Player player = GearFixtures.wearer(helper, GearFixtures.suitWith(
            GearContent.BATTERY_UPGRADE.get(), GearContent.SPEED_UPGRADE.get()
        ));
        helper.onEachTick(player::tick);
        // Ten ticks give the suit time to apply speed if it wrongly would; no modifier must be
        // present by then.
        helper.runAfterDelay(10, () -> {
            helper.assertFalse(hasSpeed(player), Component.literal("speed on an empty suit"));
            helper.succeed();
        });
    }

    /**
     * Walking draws FE: the player is pushed forward every tick, and once the store is empty the speed is gone.
     */
    private static void speedDrains(GameTestHelper helper) {
        ItemStack suit = GearFixtures.suitWith(
            GearContent.BATTERY_UPGRADE.get(), GearContent.SPEED_UPGRADE.get()
        );
        int draw = GearFixtures.upgrade(GearContent.SPEED_UPGRADE.get()).draw();
        // A draw of 0 would charge 0 FE and make the empty-store checks pass at once, so it is
        // ruled out first.
        helper.assertTrue(draw > 0, Component.literal("the speed upgrade draws no FE"));
        // Enough FE for three ticks of walking.
        GearFixtures.charge(suit, 3 * draw);
        Player player = GearFixtures.wearer(helper, suit);

        helper.onEachTick(() -> {
            // Velocity is set before every tick, so each tick counts as walking and draws FE.
            player.setDeltaMovement(new Vec3(0.1, 0, 0));
            player.tick();
        });
        helper.succeedWhen(() -> {
            // Polled until the store reaches 0 and the modifier is gone, within the 40-tick limit.
            helper.assertValueEqual(Suit.energy(suit), 0, Component.literal("FE left after walking"));
            helper.assertFalse(hasSpeed(player), Component.literal("speed on an empty suit"));
        });
    }

    /** Take the suit off and the speed is taken off with it. */
    private static void speedLeavesWithTheSuit(GameTestHelper helper) {
        ItemStack suit = GearFixtures.suitWith(
            GearContent.BATTERY_UPGRADE.get(), GearContent.SPEED_UPGRADE.get()
        );
        GearFixtures.charge(suit, 1000);
        Player player = GearFixtures.wearer(helper, suit);

        // One manual tick before per-tick ticking starts, so speed is confirmed on while the suit
        // is still worn.
        player.tick();
        helper.assertTrue(hasSpeed(player), Component.literal("no speed while the suit has FE"));

        // Emptying the chest slot takes the suit off. The following ticks must then remove the
        // modifier.
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        helper.onEachTick(player::tick);
        helper.succeedWhen(
            () -> helper.assertFalse(hasSpeed(player), Component.literal("speed kept without the suit"))
        );
    }

    /**
     * True only while the suit's own speed modifier is on the movement-speed attribute, whatever
     * the attribute's value.
     */
    private static boolean hasSpeed(Player player) {
        return player.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(SuitTicker.SPEED);
    }
}
