/*
 * Builds suits for tests by reading a suit's grid with Suit.grid, placing upgrades with
 * placeFirstFit, which returns a new grid in an Optional, and writing the result back with
 * Suit.setGrid. An upgrade with no room throws through orElseThrow, so a test fails loudly instead
 * of running on a suit that lacks it. Energy is reached through NeoForge's item energy capability
 * and inserted inside a committed transaction. wearer places a survival mock player at a fixed
 * spot in the test structure with the suit on its chest.
 */
package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.GearGrid;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Small helpers for building gear in a test: a suit with a grid already laid out, a charger that pushes FE. */
final class GearFixtures {
    private GearFixtures() {
    }

    /** An iron suit with upgrades laid into its grid first-fit, in order. */
    static ItemStack suitWith(ItemLike... upgrades) {
        return tierWith(GearContent.IRON_SUIT.get(), upgrades);
    }

    /** A suit of the given tier with upgrades laid into its grid first-fit, in order. */
    static ItemStack tierWith(Item tier, ItemLike... upgrades) {
        ItemStack suit = new ItemStack(tier);
        GearGrid<ItemStackTemplate> grid = Suit.grid(suit);
        for (ItemLike upgrade : upgrades) {
            GearUpgrade entry = upgrade(upgrade);
            // grid is reassigned each time, so every upgrade sees the ones placed before it, and
            // the argument order decides where each one lands.
            grid = grid.placeFirstFit(entry.width(), entry.height(), new ItemStackTemplate(upgrade.asItem())).orElseThrow();
        }
        // The suit's grid is written only once, after every upgrade has been placed.
        Suit.setGrid(suit, grid);
        return suit;
    }

    /** Lay an upgrade into an already-made suit first-fit, with its level component set. */
    static void addAtLevel(ItemStack suit, ItemLike upgrade, int level) {
        GearUpgrade entry = upgrade(upgrade);
        // The template carries a LEVEL component patch, so the placed upgrade records its level
        // inside the grid.
        ItemStackTemplate levelled = new ItemStackTemplate(
            upgrade.asItem(),
            DataComponentPatch.builder().set(GearContent.LEVEL.get(), level).build()
        );
        Suit.setGrid(suit, Suit.grid(suit).placeFirstFit(entry.width(), entry.height(), levelled).orElseThrow());
    }

    static EnergyHandler energy(ItemStack suit) {
        // The handler comes from the item energy capability on the stack; a suit without a battery
        // takes 0 FE through it.
        return ItemAccess.forStack(suit).getCapability(Capabilities.Energy.ITEM);
    }

    /** Charge a suit's battery directly. Returns what was taken. */
    static int charge(ItemStack suit, int amount) {
        // Insertion happens inside a root transaction; closing it without commit would roll the
        // insertion back, so commit must come before the return.
        try (Transaction transaction = Transaction.openRoot()) {
            int taken = energy(suit).insert(amount, transaction);
            transaction.commit();
            return taken;
        }
    }

    static GearUpgrade upgrade(ItemLike item) {
        // Width, height, draw and amount all come from the GearUpgrade looked up through the
        // item's registry holder.
        return GearUpgrade.of(item.asItem().builtInRegistryHolder());
    }

    /** A survival player standing in the test structure, wearing the suit in the chest slot. */
    static Player wearer(GameTestHelper helper, ItemStack suit) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // absoluteVec turns the structure-relative point into world coordinates: the middle of the
        // block one in from the corner, one block up.
        Vec3 feet = helper.absoluteVec(new Vec3(1.5, 1.0, 1.5));
        player.setPos(feet.x, feet.y, feet.z);
        player.setItemSlot(EquipmentSlot.CHEST, suit);
        return player;
    }
}
