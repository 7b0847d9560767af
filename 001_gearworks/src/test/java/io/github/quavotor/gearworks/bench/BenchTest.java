/*
 * Drives the gear bench end to end: a bench is placed on the server and client levels, used by the
 * server player, filled by shift-clicks on the real screen, then stocked and charged through the
 * block's item and energy capabilities. The first test walks one raise of a level-0 battery, then
 * checks saving and loading, the client's rendering of the suit, and what breaking the bench
 * drops. The second raises a level-4 boost and checks the suit's stat totals and the next level's
 * price. Every click is an offset from one centred origin.
 */
package io.github.quavotor.gearworks.bench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.quavotor.gearworks.client.GearBenchScreen;
import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.Stat;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.level.CostCurve;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 10 and 11: the gear bench raises an upgrade, and the level sets the suit's totals and the next price. */
class BenchTest {
    @BeforeAll
    static void load() {
        Host.start();
    }

    @Test
    void benchTakesASuitStocksRaisesKeepsAndDrops() {
        var pos = new BlockPos(40, 64, 40);
        var level = Host.serverLevel();
        var suit = suit(GearContent.BATTERY_UPGRADE.get(), 0);
        var inventory = Host.serverPlayer().getInventory();
        // The ingot goes to inventory slot 9 and the suit to slot 10, in argument order, and both
        // are shift-clicked.
        var screen = open(pos, new ItemStack(Items.IRON_INGOT), suit);
        var bench = (GearBenchBlockEntity) level.getBlockEntity(pos);
        // The ingot staying in slot 9 shows the bench refused it, while slot 10 emptying shows the
        // suit moved in.
        assertEquals(Items.IRON_INGOT, inventory.getItem(9).getItem(), "the suit slot took an ingot");
        assertTrue(ItemStack.matches(suit, bench.suit()) && inventory.getItem(10).isEmpty());
        assertEquals(List.of(0, 0), List.of(bench.selectedX(), bench.selectedY()));

        // Level 0 of a battery costs 1 iron, 2 redstone and 1000 FE; gold is no part of it.
        assertEquals(1, stock(pos, Items.IRON_INGOT, 5));
        // The stock takes no more than the price asks: 1 of 5 ingots, no gold, and all 500 FE,
        // since 500 is under the 1000 FE price.
        assertEquals(0, stock(pos, item("gold_ingot"), 5));
        assertEquals(500, charge(pos, 500));
        // This root transaction closes without a commit, and both extractions already return 0, so
        // nothing comes back out of the bench from above.
        try (var nothing = Transaction.openRoot()) {
            assertEquals(0, level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP)
                    .extract(ItemResource.of(Items.IRON_INGOT), 1, nothing));
            assertEquals(0, level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.UP).extract(100, nothing));
        }

        // The client menu is synced and the screen ticked first, so the click sees the stock just
        // added.
        MultiPlayerGameMode.syncFromServer();
        screen.tick();
        // Click positions are offsets from this corner, found by centring a GearBenchMenu.WIDTH by
        // 273 area on the screen.
        int left = (screen.width - GearBenchMenu.WIDTH) / 2;
        int top = (screen.height - 273) / 2;
        assertFalse(screen.click(left + 120, top + 146, 0, 0), "raise ran short of redstone and FE");
        // Rendering with the mouse at (30, 146) from the corner shows the ghost hint there, which
        // is the 2 redstone still missing.
        var frame = screen.frame(left + 30, top + 146);
        frame.save(Path.of("target", "gear_bench.png"));
        assertTrue(ItemStack.matches(new ItemStack(item("redstone"), 2), frame.tooltip.stack()), "ghost hint");
        assertTrue(ItemStack.matches(frame.tooltip.stack(), screen.ghostAt(left + 30, top + 146).orElseThrow().stack()));
        assertEquals(Optional.empty(), screen.ghostAt(left + 120, top + 146), "a ghost over the raise button");
        assertEquals(0xFFFFFFA0, frame.image().getRGB(left + 17, top + 29), "selection outline");
        // With 500 of 1000 FE the gauge is lit at its left end but not near its right end.
        assertEquals(0xFFB8392B, frame.image().getRGB(left + 10, top + 163), "half-full gauge");
        assertFalse(frame.image().getRGB(left + 158, top + 163) == 0xFFB8392B, "gauge past half");

        // Topping up takes 2 of 5 redstone and only 500 of 5000 FE, bringing the energy to exactly
        // the 1000 FE price.
        assertEquals(2, stock(pos, item("redstone"), 5));
        assertEquals(500, charge(pos, 5000));
        raise(screen);
        assertEquals(1, GearUpgrade.level(Suit.grid(bench.suit()).at(0, 0).orElseThrow().item()));
        // The raise spends the whole price, leaving both stock slots and the energy at zero.
        assertEquals(List.of(0L, 0L, 0L), List.of(bench.stock().getAmountAsLong(0), bench.stock().getAmountAsLong(1), bench.energy()));

        // Fresh stock and energy go in after the raise so the save below has nonzero amounts to
        // carry.
        stock(pos, Items.IRON_INGOT, 1);
        charge(pos, 300);
        var registries = level.registryAccess();
        var loaded = new GearBenchBlockEntity(pos, bench.getBlockState());
        // A new block entity loads the saved tag, so each value asserted next has gone through
        // save and load.
        loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, bench.saveWithoutMetadata(registries)));
        assertTrue(ItemStack.matches(bench.suit(), loaded.suit()));
        assertEquals(List.of(1L, 300L, 0, 0),
                List.of(loaded.stock().getAmountAsLong(0), loaded.energy(), loaded.selectedX(), loaded.selectedY()));

        // The watcher's bench learnt the suit from the update packet; its renderer floats it.
        var watched = (GearBenchBlockEntity) Host.clientLevel().getBlockEntity(pos);
        assertTrue(ItemStack.matches(bench.suit(), watched.shown()));
        // The renderer is built from the factory the mod registers when this event is posted to
        // its bus.
        var renderers = new EntityRenderersEvent.RegisterRenderers();
        Host.mods().get("gearworks").getEventBus().post(renderers);
        @SuppressWarnings("unchecked")
        var renderer = (BlockEntityRenderer<GearBenchBlockEntity, BlockEntityRenderState>) renderers.blockEntityRenderers()
                .get(GearContent.GEAR_BENCH_ENTITY.get()).create(new BlockEntityRendererProvider.Context(new EntityModelSet()));
        var state = renderer.createRenderState();
        // Extracting from the client's bench, not the server's, ties the rendered item to what its
        // shown() holds.
        renderer.extractRenderState(watched, state, 0, Vec3.ZERO, null);
        var submitted = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), submitted, new CameraRenderState());
        assertTrue(ItemStack.matches(bench.suit(), (ItemStack) submitted.submissions().getFirst().subject()));

        var shown = bench.suit();
        // Breaking as the server player leaves the bench's contents as item entities at its
        // position.
        Host.serverPlayer().gameMode.destroyBlock(pos);
        var drops = level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos))
                .map(e -> ((ItemEntity) e).getItem()).toList();
        // Two drops: the suit first, then the one stocked ingot; the 300 FE yields no item.
        assertEquals(2, drops.size());
        assertTrue(ItemStack.matches(shown, drops.get(0)));
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT), drops.get(1)));
    }

    @Test
    void aRaisedLevelSetsTheTotalsAndTheNextPrice() {
        var pos = new BlockPos(44, 64, 40);
        var screen = open(pos, suit(GearContent.BOOST_UPGRADE.get(), 4));
        // Level 4 of a boost: 4000 FE, 1 iron and 2 gunpowder, each × 1.15^4, rounded up.
        assertEquals(6997, charge(pos, 100_000));
        assertEquals(2, stock(pos, Items.IRON_INGOT, 64));
        assertEquals(4, stock(pos, item("gunpowder"), 64));
        raise(screen);

        var bench = (GearBenchBlockEntity) Host.serverLevel().getBlockEntity(pos);
        // Totals are read from the raised suit, so the figures below use level 5.
        var totals = Suit.totals(bench.suit());
        assertEquals(2.0, totals.amount(Stat.BOOST), 1e-9); // 1.5 + 0.1 × 5
        assertEquals(321, totals.draw(Stat.BOOST)); // 200 + 200 × e^(-20 × 5 / 200)
        // The formula gives about 59.9, so this expects rounding to the nearest value rather than
        // cutting down.
        assertEquals(60, totals.cooldown(Stat.BOOST)); // 25 + 55 × e^(-5 × 5 / 55)
        // Level 5 starts the gold stage: its counts start over, the FE keeps growing.
        var next = bench.target().orElseThrow().cost();
        // 4000 × 1.15^5 ≈ 8045.4, rounded up to 8046.
        assertEquals(8046, next.energy());
        // Materials compare as bench tag keys in order: gold first, then gunpowder.
        assertEquals(List.of(new CostCurve.Material<>(tag("gold"), 1), new CostCurve.Material<>(tag("gunpowder"), 4)),
                next.materials());
    }

    /** An iron suit with the upgrade at the given level in its top-left corner. */
    private static ItemStack suit(Item upgrade, int level) {
        var suit = new ItemStack(GearContent.IRON_SUIT.get());
        var stack = new ItemStack(upgrade);
        // The level is set on the upgrade stack before it becomes the template placed in the grid.
        stack.set(GearContent.LEVEL.get(), level);
        // The grid is read from the bare suit, given one placement at (0, 0) with sizes 2 and 2,
        // and written back; orElseThrow fails the test if the place is refused.
        Suit.setGrid(suit, Suit.grid(suit).place(0, 0, 2, 2, ItemStackTemplate.fromNonEmptyStack(stack)).orElseThrow());
        return suit;
    }

    /** Places a bench, uses it, shift-clicks each stack in from the inventory and clicks the screen's cell (0, 0). */
    private static GearBenchScreen open(BlockPos pos, ItemStack... stacks) {
        var level = Host.serverLevel();
        var player = Host.serverPlayer();
        // Flag 3 updates neighbours and notifies clients; the client level also gets the block so
        // its bench exists for later update packets.
        level.setBlock(pos, GearContent.GEAR_BENCH.get().defaultBlockState(), 3);
        Host.clientLevel().setBlock(pos, GearContent.GEAR_BENCH.get().defaultBlockState(), 3); // the client's copy
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        assertInstanceOf(GearBenchMenu.class, player.containerMenu);
        var screen = assertInstanceOf(GearBenchScreen.class, Minecraft.getInstance().screen);
        int left = (screen.width - GearBenchMenu.WIDTH) / 2;
        int top = (screen.height - 273) / 2;
        for (int i = 0; i < stacks.length; i++) {
            player.getInventory().setItem(9 + i, stacks[i].copy());
            // The menu's player slots from FIRST_PLAYER_SLOT are taken to match inventory slots 9
            // and on, so each shift-click hits the stack just set; +8 aims at the slot's middle.
            var slot = screen.getMenu().getSlot(GearBenchMenu.FIRST_PLAYER_SLOT + i);
            screen.click(left + slot.x + 8, top + slot.y + 8, 0, GLFW.GLFW_MOD_SHIFT);
        }
        // Clicking (12, 34) from the corner selects grid cell (0, 0).
        screen.click(left + 12, top + 34, 0, 0);
        return screen;
    }

    /** Syncs the client menu, lets the screen follow, and clicks its raise button. */
    private static void raise(GearBenchScreen screen) {
        MultiPlayerGameMode.syncFromServer();
        screen.tick();
        // The click must report it was handled, or the test fails here.
        assertTrue(screen.click((screen.width - GearBenchMenu.WIDTH) / 2 + 120, (screen.height - 273) / 2 + 146, 0, 0));
    }

    private static int stock(BlockPos pos, Item item, int count) {
        // Each insert is committed, so the amount returned is what the bench keeps.
        try (var attempt = Transaction.openRoot()) {
            int taken = Host.serverLevel().getCapability(Capabilities.Item.BLOCK, pos, Direction.UP)
                    .insert(ItemResource.of(item), count, attempt);
            attempt.commit();
            return taken;
        }
    }

    private static int charge(BlockPos pos, int fe) {
        try (var attempt = Transaction.openRoot()) {
            int taken = Host.serverLevel().getCapability(Capabilities.Energy.BLOCK, pos, Direction.UP).insert(fe, attempt);
            attempt.commit();
            return taken;
        }
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(name));
    }

    private static TagKey<Item> tag(String name) {
        // Tag keys under gearworks:bench/, the form the cost materials are compared in.
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gearworks", "bench/" + name));
    }
}
