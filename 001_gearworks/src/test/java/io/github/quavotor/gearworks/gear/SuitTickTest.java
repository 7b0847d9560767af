/*
 * Tests what a server player's tick does with a worn suit: generators add FE, perks draw it and
 * switch off when unpaid, a shield trades FE for part of a hit, and FE above a reserve charges
 * bore lances in the hands. Each test gets a new ServerPlayer at a fixed far position in the
 * shared server level, and wear builds the suit through its grid and its energy capability.
 * Expected values are worked out as sums of per-tick rates in the comments. After each test the
 * sky is opened again, since one test closes it.
 */
package io.github.quavotor.gearworks.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.lance.BoreLance;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5, 6, 7 and 9: a server player's tick runs the worn suit; damage posted to a wearer meets its shield. */
class SuitTickTest {
    private ServerLevel level;
    private ServerPlayer player;

    /**
     * A new player per test keeps effects, abilities and attributes from carrying over; the level
     * is shared.
     */
    @BeforeEach
    void freshPlayer() {
        level = Host.serverLevel();
        player = new ServerPlayer(level);
        player.setPos(-7001.5, 100, -7001.5);
    }

    @AfterEach
    void openTheSky() {
        // The generator test closes the sky; this restores it for later tests in the same level.
        level.setOpenSky(true);
    }

    /** Puts on a suit of the tier with the upgrades laid first-fit and the FE put in through its capability. */
    private ItemStack wear(Item tier, int fe, ItemLike... upgrades) {
        ItemStack suit = new ItemStack(tier);
        GearGrid<ItemStackTemplate> grid = Suit.grid(suit);
        for (ItemLike upgrade : upgrades) {
            GearUpgrade entry = GearUpgrade.of(upgrade.asItem().builtInRegistryHolder());
            // orElseThrow fails if an upgrade does not fit on the tier's grid.
            grid = grid.placeFirstFit(entry.width(), entry.height(), new ItemStackTemplate(upgrade.asItem())).orElseThrow();
        }
        Suit.setGrid(suit, grid);
        try (Transaction transaction = Transaction.openRoot()) {
            // The full amount must be accepted, so the upgrades must include enough battery for
            // fe; with fe 0 this holds for any suit.
            assertEquals(fe, ItemAccess.forStack(suit).getCapability(Capabilities.Energy.ITEM).insert(fe, transaction));
            transaction.commit();
        }
        player.setItemSlot(EquipmentSlot.CHEST, suit);
        return suit;
    }

    @Test
    void generatorsChargeEachUnderItsOwnCondition() {
        ItemStack suit = wear(GearContent.NETHERITE_SUIT.get(), 0, GearContent.BATTERY_UPGRADE, GearContent.SOLAR_UPGRADE,
                GearContent.NUCLEAR_UPGRADE, GearContent.KINETIC_UPGRADE, GearContent.COMBUSTION_UPGRADE,
                GearContent.METABOLIC_UPGRADE);
        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.COAL)); // the hotbar is searched after the main inventory
        inventory.setItem(9, new ItemStack(Items.STONE)); // not suit fuel
        // The lava bucket is what combustion burns, leaving an empty bucket behind.
        inventory.setItem(10, new ItemStack(Items.LAVA_BUCKET));
        player.setOnGround(true);
        // Moving 0.33 a tick on the ground is what the kinetic generator pays on.
        player.setDeltaMovement(0.33, 0, 0);

        player.tick(); // by day under open sky, walking, saturated
        // solar 2 + nuclear 8 + kinetic 20 × 0.33 + combustion 20 + metabolic 10 = 46.6
        assertEquals(46, Suit.energy(suit));
        assertEquals(0.6, suit.get(GearContent.SPARE_FE.get()), 1e-9);
        assertEquals(0, inventory.countItem(Items.LAVA_BUCKET));
        assertEquals(1, inventory.countItem(Items.BUCKET));
        // The coal is untouched because the lava in the main inventory was found first.
        assertEquals(1, inventory.countItem(Items.COAL));
        // Metabolic took 0.01 saturation from 5.
        assertEquals(5 - 0.01, player.getFoodData().getSaturationLevel(), 1e-5);

        level.setOpenSky(false);
        player.getAbilities().flying = true; // moving, but not on foot
        player.getFoodData().setSaturation(0);
        player.tick(); // the spare 0.6, nuclear 8 and the lit grate's 20
        // 46 + 0.6 + 8 + 20 = 74.6, stored as 74; the coal is still not burnt.
        assertEquals(74, Suit.energy(suit));
        assertEquals(1, inventory.countItem(Items.COAL));
    }

    @Test
    void perksRunWhileTheEnergyPays() {
        ItemStack suit = wear(GearContent.NETHERITE_SUIT.get(), 1000, GearContent.BATTERY_UPGRADE,
                GearContent.NIGHT_VISION_UPGRADE, GearContent.FLIGHT_UPGRADE, GearContent.SPEED_UPGRADE,
                GearContent.JUMP_UPGRADE, GearContent.REACH_UPGRADE);
        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        player.getAbilities().flying = true;
        player.setDeltaMovement(0.3, 0, 0);

        player.tick(); // flying and moving in survival
        assertEquals(1000 - 4 - 40 - 5 - 2, Suit.energy(suit)); // night vision, flight, speed, reach
        assertTrue(player.getEffect(MobEffects.NIGHT_VISION).isAmbient());
        assertTrue(player.mayFly());
        assertTrue(flight.hasModifier(SuitTicker.FLYING_SPEED)); // the suit is the only way to fly
        assertEquals(0.05F, player.getAbilities().getFlyingSpeed(), 1e-6); // creative speed × (2 under ceiling 2 ln 2)
        assertTrue(player.getAttributeValue(Attributes.MOVEMENT_SPEED) > 0.1);
        // Reach adds 0.885 to both ranges: 4.5 for blocks and 3 for entities.
        assertEquals(4.5 + 0.885, player.blockInteractionRange(), 1e-3);
        assertEquals(3 + 0.885, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-3);

        player.jumpFromGround();
        // Above vanilla's 0.42, and the jump costs 50 FE: 949 down to 899.
        assertTrue(player.getDeltaMovement().y > 0.42);
        assertEquals(949 - 50, Suit.energy(suit));

        player.getAbilities().flying = false;
        player.setOnGround(true);
        player.setDeltaMovement(0, 0, 0);
        player.tick(); // standing still: only night vision and reach draw
        // 899 − 4 − 2 = 893.
        assertEquals(899 - 4 - 2, Suit.energy(suit));

        Suit.setEnergy(suit, 0);
        player.getAbilities().flying = true;
        player.setOnGround(false);
        // With 0 FE, every perk stops, flight is taken away mid-air and slow falling is given
        // instead.
        player.tick(); // unpaid, in the air
        assertNull(player.getEffect(MobEffects.NIGHT_VISION));
        assertFalse(player.mayFly());
        assertFalse(player.getAbilities().flying);
        assertFalse(flight.hasModifier(SuitTicker.FLYING_SPEED));
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
        // Speed, jump strength and block reach are back to their base values.
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.42, player.getAttributeValue(Attributes.JUMP_STRENGTH), 1e-9);
        assertEquals(4.5, player.blockInteractionRange(), 1e-9);

        player.setOnGround(true);
        player.tick();
        // Once on the ground, slow falling is removed.
        assertFalse(player.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void nightVisionLeavesAPotionsAloneAndOnlyTheFirstUpgradeDraws() {
        ItemStack suit = wear(GearContent.IRON_SUIT.get(), 100, GearContent.BATTERY_UPGRADE);
        Item upgrade = GearContent.NIGHT_VISION_UPGRADE.get();
        // The level 10 copy is placed first, so it is the first upgrade that draws.
        var raised = new ItemStackTemplate(upgrade, DataComponentPatch.builder().set(GearContent.LEVEL.get(), 10).build());
        Suit.setGrid(suit, Suit.grid(suit).placeFirstFit(1, 1, raised).orElseThrow()
                .placeFirstFit(1, 1, new ItemStackTemplate(upgrade)).orElseThrow());
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 3600)); // a potion's

        player.tick();
        assertEquals(99, Suit.energy(suit)); // level 10 draws the floor of 1; the second copy draws nothing
        // The potion's effect stays visible, not turned into the suit's ambient one.
        assertTrue(player.getEffect(MobEffects.NIGHT_VISION).isVisible());

        Suit.setEnergy(suit, 0);
        player.tick();
        // 3600 − 2: the potion counts down through both ticks and is not removed when the suit
        // runs dry.
        assertEquals(3598, player.getEffect(MobEffects.NIGHT_VISION).getDuration());
    }

    @Test
    void flightByAnotherMeansKeepsItsSpeedAndIsNotBilled() {
        ItemStack suit = wear(GearContent.NETHERITE_SUIT.get(), 100, GearContent.BATTERY_UPGRADE, GearContent.FLIGHT_UPGRADE);
        player.setGameMode(GameType.CREATIVE);
        player.getAbilities().flying = true;
        player.tick();
        // Creative flight costs no FE, and the suit adds no speed modifier.
        assertEquals(100, Suit.energy(suit));
        assertFalse(player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT).hasModifier(SuitTicker.FLYING_SPEED));
    }

    @Test
    void shieldAbsorbsPartOfAHitForEnergy() {
        ItemStack suit = wear(GearContent.IRON_SUIT.get(), 1000, GearContent.BATTERY_UPGRADE, GearContent.SHIELD_UPGRADE);

        // 0.8 × (1 − e^−0.25) ≈ 17.70 % of the hit, at 100 FE a point
        player.hurtServer(level, level.damageSources().generic(), 10);
        // 17.70 % of 10 is 1.7696 points taken by the shield, so 8.2304 lands and health falls to
        // 11.7696.
        assertEquals(20 - 8.2304, player.getHealth(), 1e-3);
        // 1.7696 points at 100 FE a point is about 177 FE.
        assertEquals(1000 - 177, Suit.energy(suit));

        player.hurtServer(level, level.damageSources().source(DamageTypes.FELL_OUT_OF_WORLD), 5);
        // Falling out of the world skips the shield: all 5 land and no FE is spent.
        assertEquals(11.7696 - 5, player.getHealth(), 1e-3);
        assertEquals(823, Suit.energy(suit));

        Suit.setEnergy(suit, 50); // pays for half a point of the 0.88 the shield would take
        player.hurtServer(level, level.damageSources().generic(), 5);
        // Of 0.885 the shield would take, 50 FE pays for 0.5, so 4.5 lands and the FE runs out.
        assertEquals(6.7696 - 4.5, player.getHealth(), 1e-3);
        assertEquals(0, Suit.energy(suit));
    }

    @Test
    void suitChargesLancesAboveItsReserve() {
        ItemStack suit = wear(GearContent.IRON_SUIT.get(), 13_000, GearContent.BATTERY_UPGRADE);
        ItemStack offhand = new ItemStack(GearContent.NETHERITE_BORE_LANCE.get());
        player.setItemSlot(EquipmentSlot.OFFHAND, offhand);

        player.tick(); // the suit keeps a quarter of its 50 000 FE
        assertEquals(500, BoreLance.energy(offhand));
        // 13 000 − 12 500 reserve = 500 FE, all of it into the offhand lance.
        assertEquals(12_500, Suit.energy(suit));

        ItemStack mainHand = new ItemStack(GearContent.NETHERITE_BORE_LANCE.get());
        player.setItemSlot(EquipmentSlot.MAINHAND, mainHand);
        Suit.setEnergy(suit, 20_000);
        player.tick(); // 1000 FE a tick into each hand
        assertEquals(1000, BoreLance.energy(mainHand));
        assertEquals(1500, BoreLance.energy(offhand));
        // 20 000 − 2 × 1000 = 18 000, and the offhand goes from 500 to 1500.
        assertEquals(18_000, Suit.energy(suit));
    }
}
