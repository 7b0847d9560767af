package io.github.quavotor.gearworks.gametest;

import io.github.quavotor.gearworks.bench.GearBenchBlockEntity;
import io.github.quavotor.gearworks.bench.GearBenchMenu;
import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearGridMenu;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.level.CostCurve;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/// Paying for Levels at the Gear Bench: each click consumes the cost of the Level it takes,
/// keeps the Level on the upgrade (so it travels between suits), and players can watch a bench.
final class BenchTests {
    private static final BlockPos BENCH = new BlockPos(1, 1, 1);

    /// A hopper above the bench: the bench's materials are stocked the way a builder would.
    private static final BlockPos HOPPER = BENCH.above();

    private BenchTests() {}

    static void register(GearworksGameTests.Registrar tests) {
        tests.test("a_hopper_stocks_the_bench_and_each_click_raises_one_level_and_spends_its_cost", 200, BenchTests::hopperFed);
        tests.test("a_click_short_of_the_fe_does_nothing", 1, BenchTests::shortOfFe);
        tests.test("the_bench_stocks_only_what_the_next_level_costs_and_gives_nothing_back", 1, BenchTests::stocksOnlyTheCost);
        tests.test("a_raised_level_stays_on_the_upgrade_in_another_suit", 1, BenchTests::levelTravels);
        tests.test("gearworks_own_upgrades_cost_tagged_materials_and_fe", 1, BenchTests::defaultCosts);
        tests.test("a_watcher_sees_the_suit_the_bench_holds_and_none_once_it_is_taken", 1, BenchTests::watcherSeesSuit);
    }

    /// The full run's shape: stocked materials arrive mid-flight, and a click that comes too
    /// early raises nothing and takes nothing with it.
    private static void hopperFed(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        GearBenchMenu menu = benchWith(helper, player, GearFixtures.suitWith(Items.REDSTONE_BLOCK));

        helper.setBlock(HOPPER, Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        HopperBlockEntity hopper = helper.getBlockEntity(HOPPER, HopperBlockEntity.class);
        hopper.setItem(0, new ItemStack(Items.IRON_INGOT, 3));
        helper.assertValueEqual(charge(helper, 1000), 100, Component.literal("FE the first Level takes"));

        // FE stocked but no iron yet: the click (button RAISE raises the selected upgrade)
        // raises nothing and takes nothing.
        helper.assertFalse(menu.clickMenuButton(player, GearBenchMenu.RAISE), Component.literal("raised with no iron stocked"));
        helper.assertValueEqual(bench(helper).energy(), 100L, Component.literal("FE after a click short of the cost"));

        // The hopper moves the iron in over time; the bench stocks only what the next Level costs.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertValueEqual(menu.stocked(0), 1L, Component.literal("iron stocked")))
                .thenExecuteAfter(20, () -> {
                    helper.assertValueEqual(menu.stocked(0), 1L, Component.literal("iron stocked a while later"));
                    helper.assertTrue(menu.clickMenuButton(player, GearBenchMenu.RAISE),
                            Component.literal("the click raised nothing"));
                    helper.assertValueEqual(level(helper), 1, Component.literal("Level after one click"));
                    helper.assertValueEqual(menu.stocked(0), 0L, Component.literal("iron left after the Level"));
                    helper.assertValueEqual(bench(helper).energy(), 0L, Component.literal("FE left after the Level"));

                    // The second Level costs 200: short again until the hopper restocks.
                    helper.assertFalse(menu.clickMenuButton(player, GearBenchMenu.RAISE),
                            Component.literal("a second click raised again"));
                    helper.assertValueEqual(level(helper), 1, Component.literal("Level after a click short of the cost"));
                    helper.assertValueEqual(charge(helper, 1000), 200, Component.literal("FE the second Level takes"));
                })
                .thenWaitUntil(() -> helper.assertValueEqual(menu.stocked(0), 2L, Component.literal("iron stocked for the second Level")))
                .thenExecute(() -> {
                    helper.assertTrue(menu.clickMenuButton(player, GearBenchMenu.RAISE),
                            Component.literal("the second click raised nothing"));
                    helper.assertValueEqual(level(helper), 2, Component.literal("Level after two clicks"));
                    helper.assertValueEqual(bench(helper).energy(), 0L, Component.literal("FE left after the second Level"));
                    helper.assertTrue(helper.getBlockEntity(HOPPER, HopperBlockEntity.class).isEmpty(),
                            Component.literal("the hopper still holds iron"));
                    helper.assertValueEqual(Suit.capacity(bench(helper).suit()), 3234, Component.literal("capacity at Level 2"));
                })
                .thenSucceed();
    }

    /// The charge has to cover the whole cost before anything is taken.
    private static void shortOfFe(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        GearBenchMenu menu = benchWith(helper, player, GearFixtures.suitWith(Items.REDSTONE_BLOCK));
        helper.assertValueEqual(stock(helper, new ItemStack(Items.IRON_INGOT)), 1, Component.literal("iron taken"));
        charge(helper, 50);
        helper.assertFalse(menu.clickMenuButton(player, GearBenchMenu.RAISE), Component.literal("raised short of the FE"));
        helper.assertValueEqual(level(helper), 0, Component.literal("Level"));
        helper.assertValueEqual(menu.stocked(0), 1L, Component.literal("iron stocked"));
        helper.assertValueEqual(bench(helper).energy(), 50L, Component.literal("FE stocked"));
        helper.succeed();
    }

    /// A bench stocks only what the next Level costs, and gives neither materials nor FE back.
    private static void stocksOnlyTheCost(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        benchWith(helper, player, GearFixtures.suitWith(Items.REDSTONE_BLOCK));
        helper.assertValueEqual(stock(helper, new ItemStack(Items.DIRT, 5)), 0, Component.literal("dirt taken"));
        helper.assertValueEqual(stock(helper, new ItemStack(Items.IRON_INGOT, 5)), 1, Component.literal("iron taken"));
        helper.assertValueEqual(charge(helper, 1000), 100, Component.literal("FE taken"));

        ResourceHandler<ItemResource> items = helper.getLevel().getCapability(
                Capabilities.Item.BLOCK, helper.absolutePos(BENCH), null);
        EnergyHandler energy = helper.getLevel().getCapability(
                Capabilities.Energy.BLOCK, helper.absolutePos(BENCH), null);
        try (Transaction nothing = Transaction.openRoot()) {
            helper.assertValueEqual(items.extract(ItemResource.of(Items.IRON_INGOT), 1, nothing), 0, Component.literal("iron given back"));
            helper.assertValueEqual(energy.extract(100, nothing), 0, Component.literal("FE given back"));
        }
        helper.succeed();
    }

    /// Paid-for Levels live on the upgrade: taken out of one suit and placed in another, it
    /// keeps its Level, and the second suit reads the matching Capacity off it.
    private static void levelTravels(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        GearBenchMenu menu = benchWith(helper, player, GearFixtures.suitWith(Items.REDSTONE_BLOCK));
        stock(helper, new ItemStack(Items.IRON_INGOT));
        charge(helper, 100);
        helper.assertTrue(menu.clickMenuButton(player, GearBenchMenu.RAISE), Component.literal("the click raised nothing"));

        // The suit leaves the bench with its paid Level, and the upgrade is picked out of it...
        ItemStack raised = menu.getSlot(GearBenchMenu.SUIT_SLOT).remove(1);
        Player wearer = GearFixtures.wearer(helper, raised);
        GearGridMenu stripping = new GearGridMenu(1, wearer.getInventory());
        helper.assertTrue(stripping.clickMenuButton(wearer, GearGridMenu.cellButton(0, 0)), Component.literal("nothing picked up"));
        ItemStack upgrade = stripping.getCarried();
        stripping.setCarried(ItemStack.EMPTY);
        helper.assertValueEqual(GearUpgrade.level(upgrade), 1, Component.literal("Level of the picked-up upgrade"));

        // ...into a plain suit elsewhere, where the same upgrade raises Capacity the same way.
        wearer.setItemSlot(EquipmentSlot.CHEST, GearFixtures.suitWith());
        GearGridMenu placing = new GearGridMenu(2, wearer.getInventory());
        placing.setCarried(upgrade);
        helper.assertTrue(placing.clickMenuButton(wearer, GearGridMenu.cellButton(2, 2)), Component.literal("nothing placed"));
        ItemStack other = wearer.getItemBySlot(EquipmentSlot.CHEST);
        helper.assertValueEqual(GearUpgrade.level(Suit.grid(other).at(2, 2).orElseThrow().item()), 1, Component.literal("Level in the other suit"));
        helper.assertValueEqual(Suit.capacity(other), 2234, Component.literal("the other suit's capacity"));
        helper.succeed();
    }

    /// Gearworks's own upgrades have a Level cost: tagged materials and FE, with the first
    /// Level priced above zero.
    private static void defaultCosts(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        GearBenchMenu menu = benchWith(helper, player, GearFixtures.suitWith(GearContent.SPEED_UPGRADE.get()));
        CostCurve.Cost<TagKey<Item>> cost = menu.target().orElseThrow().cost();
        helper.assertTrue(cost != null, Component.literal("the speed upgrade has no Level cost"));
        helper.assertTrue(cost.energy() > 0, Component.literal("the first Level costs no FE"));
        helper.assertTrue(!cost.materials().isEmpty(), Component.literal("the first Level costs no materials"));
        helper.assertTrue(stock(helper, new ItemStack(Items.IRON_INGOT)) == 1, Component.literal("iron is not a material of the first Level"));
        helper.succeed();
    }

    /// Watchers learn the bench's suit from its block entity update tag, and hear about a
    /// removal as well as an arrival.
    private static void watcherSeesSuit(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack suit = GearFixtures.suitWith(Items.REDSTONE_BLOCK);
        GearBenchMenu menu = benchWith(helper, player, suit.copy());
        assertWatcherSees(helper, suit, "a bench holding a suit");

        // Emptying the bench is itself a change: the watcher must hear about it.
        menu.getSlot(GearBenchMenu.SUIT_SLOT).set(ItemStack.EMPTY);
        assertWatcherSees(helper, ItemStack.EMPTY, "an emptied bench");
        helper.succeed();
    }

    private static void assertWatcherSees(GameTestHelper helper, ItemStack expected, String what) {
        RegistryAccess registries = helper.getLevel().registryAccess();
        GearBenchBlockEntity held = bench(helper);
        CompoundTag update = held.getUpdateTag(registries);
        GearBenchBlockEntity watched = new GearBenchBlockEntity(held.getBlockPos(), held.getBlockState());
        watched.handleUpdateTag(TagValueInput.create(ProblemReporter.DISCARDING, registries, update));
        helper.assertTrue(ItemStack.matches(watched.shown(), expected),
                Component.literal(what + " shows its watchers " + watched.shown() + ", not " + expected));
    }

    /// Places a bench, opens its menu, puts the suit in, and selects the upgrade at cell (0, 0).
    private static GearBenchMenu benchWith(GameTestHelper helper, Player player, ItemStack suit) {
        helper.setBlock(BENCH, GearContent.GEAR_BENCH.get());
        GearBenchMenu menu = (GearBenchMenu) bench(helper).createMenu(1, player.getInventory(), player);
        menu.getSlot(GearBenchMenu.SUIT_SLOT).set(suit);
        helper.assertTrue(menu.clickMenuButton(player, GearGridMenu.cellButton(0, 0)), Component.literal("no upgrade to select"));
        return menu;
    }

    private static GearBenchBlockEntity bench(GameTestHelper helper) {
        return helper.getBlockEntity(BENCH, GearBenchBlockEntity.class);
    }

    private static int level(GameTestHelper helper) {
        return GearUpgrade.level(Suit.grid(bench(helper).suit()).at(0, 0).orElseThrow().item());
    }

    /// Inserts stock into the bench through its top face.
    private static int stock(GameTestHelper helper, ItemStack stack) {
        ResourceHandler<ItemResource> items = helper.getLevel().getCapability(
                Capabilities.Item.BLOCK, helper.absolutePos(BENCH), Direction.UP);
        try (Transaction attempt = Transaction.openRoot()) {
            int inserted = items.insert(ItemResource.of(stack), stack.getCount(), attempt);
            attempt.commit();
            return inserted;
        }
    }

    private static int charge(GameTestHelper helper, int amount) {
        EnergyHandler energy = helper.getLevel().getCapability(
                Capabilities.Energy.BLOCK, helper.absolutePos(BENCH), Direction.UP);
        try (Transaction attempt = Transaction.openRoot()) {
            int stored = energy.insert(amount, attempt);
            attempt.commit();
            return stored;
        }
    }
}
