/*
 * Registers game tests for the three suit tiers: their armor against vanilla chestplates, their
 * grid sizes, their equipment looks, and the recipes that turn one tier into the next. The recipe
 * tests build a suit through laidOut with fixed upgrades, a Level 3 battery and 1,234 FE. They
 * look up the matching recipe in the level's recipe access, assemble it, and hand the input and
 * the output to assertKeptLayout. That helper compares the grid placements, then reads the
 * battery's Level and the suit's FE from the result.
 */
package io.github.quavotor.gearworks.gametest;

import static io.github.quavotor.gearworks.gear.GearContent.BATTERY_UPGRADE;
import static io.github.quavotor.gearworks.gear.GearContent.DIAMOND_SUIT;
import static io.github.quavotor.gearworks.gear.GearContent.IRON_SUIT;
import static io.github.quavotor.gearworks.gear.GearContent.NETHERITE_SUIT;
import static io.github.quavotor.gearworks.gear.GearContent.SOLAR_UPGRADE;
import static io.github.quavotor.gearworks.gear.GearContent.SPEED_UPGRADE;

import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.gear.SuitItem;
import io.github.quavotor.gearworks.grid.GearGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.registries.DeferredItem;

/** The tiers: their armor, grids and looks, and the layout, Levels and FE that crafting carries over. */
final class TierTests {

	private TierTests() {}

	/**
	 * The two armor tests get 20 because they wait on ticks through succeedWhen; the rest pass or
	 * fail in their first run and get 1.
	 */
	static void register(GearworksGameTests.Registrar tests) {
		tests.test("diamond_gear_gives_a_diamond_chestplates_armor", 20,
				helper -> sameArmor(helper, DIAMOND_SUIT.get(), Items.DIAMOND_CHESTPLATE));
		tests.test("netherite_gear_gives_a_netherite_chestplates_armor", 20,
				helper -> sameArmor(helper, NETHERITE_SUIT.get(), Items.NETHERITE_CHESTPLATE));
		tests.test("each_tier_has_a_larger_grid_than_the_one_below", 1, TierTests::largerGrids);
		tests.test("each_tier_wears_its_own_look", 1, TierTests::ownLooks);
		tests.test("crafting_diamond_gear_from_iron_gear_keeps_its_layout", 1, TierTests::craftsDiamond);
		tests.test("smithing_netherite_gear_from_diamond_gear_keeps_its_layout", 1, TierTests::smithsNetherite);
	}

	/**
	 * Compares a suit wearer with a mock survival player wearing the vanilla chestplate, on both
	 * armor value and armor toughness.
	 */
	private static void sameArmor(GameTestHelper helper, Item suit, Item chestplate) {
		Player suited = GearFixtures.wearer(helper, new ItemStack(suit));
		Player plated = helper.makeMockPlayer(GameType.SURVIVAL);
		plated.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chestplate));

		// Tick both players until their armor values settle.
		helper.onEachTick(() -> {
			suited.tick();
			plated.tick();
		});
		helper.succeedWhen(() -> {
			// Requiring armor above 0 on the plated player keeps the test from passing before
			// either player's armor has been applied, when both would read 0.
			helper.assertTrue(plated.getArmorValue() > 0,
					Component.literal("the chestplate gave no armor yet"));
			helper.assertValueEqual(suited.getArmorValue(), plated.getArmorValue(), Component.literal("armor"));
			helper.assertValueEqual(suited.getAttributeValue(Attributes.ARMOR_TOUGHNESS),
					plated.getAttributeValue(Attributes.ARMOR_TOUGHNESS), Component.literal("armor toughness"));
		});
	}

	/** Each tier's grid has more cells than the tier below. */
	private static void largerGrids(GameTestHelper helper) {
		// Each count is width times height of a fresh stack's grid. Diamond must strictly beat
		// iron, and netherite must strictly beat diamond.
		int iron = cells(new ItemStack(IRON_SUIT.get()));
		int diamond = cells(new ItemStack(DIAMOND_SUIT.get()));
		int netherite = cells(new ItemStack(NETHERITE_SUIT.get()));

		helper.assertTrue(diamond > iron, Component.literal("diamond gear's grid is no larger than iron's"));
		helper.assertTrue(netherite > diamond, Component.literal("netherite gear's grid is no larger than diamond's"));
		helper.succeed();
	}

	/** Each tier's equipment asset carries the tier's own id. */
	private static void ownLooks(GameTestHelper helper) {
		for (DeferredItem<SuitItem> tier : List.of(IRON_SUIT, DIAMOND_SUIT, NETHERITE_SUIT)) {
			// Reads the asset id from the stack's equippable component. The assertion wants its
			// identifier to equal the tier's registry id, so each tier names an asset of its own.
			Optional<ResourceKey<EquipmentAsset>> asset = new ItemStack(tier.get())
					.get(DataComponents.EQUIPPABLE).assetId();
			helper.assertValueEqual(asset.map(ResourceKey::identifier), Optional.of(tier.getId()),
					Component.literal(tier.getId() + "'s equipment asset"));
		}
		helper.succeed();
	}

	/**
	 * Cell count of the suit's grid: a 3 by 4 grid gives 12.
	 */
	private static int cells(ItemStack suit) {
		GearGrid<ItemStackTemplate> grid = Suit.grid(suit);
		return grid.width() * grid.height();
	}

	/** Iron gear ringed by eight diamonds crafts diamond gear that keeps the iron gear's layout. */
	private static void craftsDiamond(GameTestHelper helper) {
		ItemStack iron = laidOut(IRON_SUIT.get());
		// Eight diamonds, then the iron gear inserted at index 4, which is the middle of a
		// row-major 3 by 3 grid. The insert shifts the last four diamonds up by one place.
		ArrayList<ItemStack> items = new ArrayList<>(Collections.nCopies(8, new ItemStack(Items.DIAMOND)));
		items.add(4, iron);
		CraftingInput input = CraftingInput.of(3, 3, List.copyOf(items));

		ServerLevel level = helper.getLevel();
		// Looks up whichever crafting recipe matches this input; the next check fails the test if
		// none does.
		Optional<RecipeHolder<CraftingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level);
		helper.assertTrue(recipe.isPresent(), Component.literal("no recipe makes diamond gear from iron gear"));

		// The output is assembled from the input, so the layout, Levels and FE survive only if the
		// recipe carries them over from the iron gear.
		ItemStack diamond = recipe.get().value().assemble(input);
		helper.assertTrue(diamond.is(DIAMOND_SUIT.get()), Component.literal("the recipe makes " + diamond));
		assertKeptLayout(helper, iron, diamond);
		helper.succeed();
	}

	/** Smithing diamond gear with a netherite template and ingot gives netherite gear with the same layout. */
	private static void smithsNetherite(GameTestHelper helper) {
		ItemStack diamond = laidOut(DIAMOND_SUIT.get());
		// The arguments are template, base and addition, in that order, with the laid-out diamond
		// gear as the base.
		SmithingRecipeInput input = new SmithingRecipeInput(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
				diamond, new ItemStack(Items.NETHERITE_INGOT));

		ServerLevel level = helper.getLevel();
		Optional<RecipeHolder<SmithingRecipe>> recipe = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level);
		helper.assertTrue(recipe.isPresent(), Component.literal("no recipe makes netherite gear from diamond gear"));

		ItemStack netherite = recipe.get().value().assemble(input);
		helper.assertTrue(netherite.is(NETHERITE_SUIT.get()), Component.literal("the recipe makes " + netherite));
		assertKeptLayout(helper, diamond, netherite);
		helper.succeed();
	}

	private static ItemStack laidOut(Item tier) {
		// Solar and Speed go in at their default Level, the battery at Level 3 and the charge at
		// 1,234. assertKeptLayout checks these values by number after the recipe.
		ItemStack suit = GearFixtures.tierWith(tier, SOLAR_UPGRADE.get(), SPEED_UPGRADE.get());
		GearFixtures.addAtLevel(suit, BATTERY_UPGRADE.get(), 3);
		GearFixtures.charge(suit, 1_234);
		return suit;
	}

	private static void assertKeptLayout(GameTestHelper helper, ItemStack before, ItemStack after) {
		// The whole placement list of the result must equal that of the input.
		helper.assertValueEqual(Suit.grid(after).placements(), Suit.grid(before).placements(), Component.literal("the layout"));

		// The battery keeps its Level through the recipe.
		ItemStackTemplate battery = Suit.grid(after).placements().stream()
				.filter(placement -> placement.item().is(BATTERY_UPGRADE.get()))
				.findFirst().orElseThrow()
				.item();
		// orElseThrow above fails the test if no battery was carried over. Here the battery's
		// Level must still be 3, and the suit's FE must still be 1,234.
		helper.assertValueEqual(GearUpgrade.level(battery), 3, Component.literal("the battery's Level"));
		helper.assertValueEqual(Suit.energy(after), 1_234, Component.literal("the suit's FE"));
	}
}
