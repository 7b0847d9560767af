/*
 * Host tests of the bore lances, run against one shared server level and server player. Each test
 * builds its scene with atWall or facingNorth, which lay stone and aim the player north. Each then
 * acts through a real game path: a block break through the player's game mode, a key press through
 * the client tick event, a lunge through the mixin handler called by reflection, or recipes
 * through the level's recipe lookup. Results are read back as air counts, durability, the ENERGY
 * component and chat messages. rest undoes the player's state after each test, because every test
 * reuses the same player.
 */
package io.github.quavotor.gearworks.lance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.mixin.LivingEntityMixin;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 12, 13, 14 and 16: bore mining, the bore key, lunge boring and the lance recipes, on the host. */
class LanceTest {
    @BeforeAll
    static void load() {
        // Starts the host once for the class; every later call here uses its server level, server
        // player and client.
        Host.start();
    }

    @Test
    void miningBoresOnTheFaceLookedThrough() {
        var lance = new ItemStack(GearContent.DIAMOND_BORE_LANCE.get());
        // The wall spans x 998..1002 and the player stands at (1000.5, 64, 0.5), so the block
        // broken at (1000, 65, -2) is on the wall's south face, straight ahead.
        var player = atWall(lance, 1000);
        put(Blocks.REDSTONE_BLOCK, 1001, 66, -3);
        put(Blocks.BEDROCK, 999, 64, -4);
        put(Blocks.DIRT, 1000, 64, -2);
        player.gameMode.destroyBlock(new BlockPos(1000, 65, -2));
        // The 3×3×3 behind the south face, less the harder block and the one the lance doesn't mine.
        assertEquals(25, gone(1000));
        // gone counts the whole 100-block wall and this counts the 27-block cube, so two matching
        // 25s mean nothing outside the cube was mined.
        assertEquals(25, air(box(999, 64, -4, 1001, 66, -2)));
        // Damage equals the blocks mined, one point for each of the 25.
        assertEquals(25, lance.getDamageValue());
    }

    @Test
    void eachTierKeepsUpItsOwnWay() {
        var player = atWall(new ItemStack(GearContent.DIAMOND_BORE_LANCE.get()), 1010);
        // Sneaking limits the break to the one block targeted.
        player.setShiftKeyDown(true);
        player.gameMode.destroyBlock(new BlockPos(1010, 65, -2));
        assertEquals(1, gone(1010));

        var iron = new ItemStack(GearContent.IRON_BORE_LANCE.get());
        // With one use left, the iron lance mines a single block and breaks, leaving the stack
        // empty.
        iron.setDamageValue(iron.getMaxDamage() - 1);
        atWall(iron, 1020).gameMode.destroyBlock(new BlockPos(1020, 65, -2));
        assertEquals(1, gone(1020));
        assertTrue(iron.isEmpty());

        var diamond = new ItemStack(GearContent.DIAMOND_BORE_LANCE.get());
        // With three uses left, the diamond lance mines two blocks and stops at max − 1, keeping
        // its last point instead of breaking.
        diamond.setDamageValue(diamond.getMaxDamage() - 3);
        atWall(diamond, 1030).gameMode.destroyBlock(new BlockPos(1030, 65, -2));
        assertEquals(2, gone(1030));
        assertEquals(diamond.getMaxDamage() - 1, diamond.getDamageValue());

        var netherite = new ItemStack(GearContent.NETHERITE_BORE_LANCE.get());
        // The stored energy pays for exactly four bores, so four blocks go and the store ends at
        // 0.
        netherite.set(GearContent.ENERGY.get(), 4 * GearworksConfig.netheriteLanceBoreEnergy());
        atWall(netherite, 1040).gameMode.destroyBlock(new BlockPos(1040, 65, -2));
        assertEquals(4, gone(1040));
        assertEquals(0, BoreLance.energy(netherite));
        // The netherite tier refuses Unbreaking and Mending; the smithing check in the recipe test
        // expects both to be dropped for the same reason.
        assertFalse(netherite.getItem().supportsEnchantment(netherite, enchantment(Enchantments.UNBREAKING)));
        assertFalse(netherite.getItem().supportsEnchantment(netherite, enchantment(Enchantments.MENDING)));
    }

    @Test
    void boreKeyCyclesWithinTheTier() {
        var lance = new ItemStack(GearContent.DIAMOND_BORE_LANCE.get());
        var player = Host.serverPlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, lance);
        // The client player holds a copy so that the client-side key handling sees a lance. The
        // mode is then read back from the server's stack, so each press has to reach the server.
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, lance.copy());
        var key = Minecraft.getInstance().options.keyMappings.stream()
                .filter(mapping -> mapping.getName().equals("key.gearworks.cycle_bore")).findFirst().orElseThrow();
        List<String> shown = new ArrayList<>();
        for (int press = 0; press < 2; press++) {
            // The press is handled when the client tick event is posted, one press for each tick
            // here.
            key.click();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            shown.add(BoreLance.bore(lance) + " " + player.messages().getLast().getString());
        }
        // Two presses on a fresh diamond lance give ONE and then THREE, and each press is answered
        // by a chat message naming the new size.
        assertEquals(List.of("ONE Bore: 1×1×3", "THREE Bore: 3×3×3"), shown);
    }

    @Test
    void lungeStartsADashThatBoresAhead() throws ReflectiveOperationException {
        var lunge = enchantment(Enchantments.LUNGE);
        var netherite = new ItemStack(GearContent.NETHERITE_BORE_LANCE.get());
        // The netherite lance reports no Lunge without energy and level 3 with 100,000 stored, so
        // the level comes from the energy rather than from an enchantment on the stack.
        assertEquals(0, netherite.getItem().getEnchantmentLevel(netherite, lunge));
        netherite.set(GearContent.ENERGY.get(), 100_000);
        assertEquals(3, netherite.getItem().getEnchantmentLevel(netherite, lunge));

        // Too hungry to lunge but for the waiver; the dash bores three deep at once, then further as the player goes.
        var player = facingNorth(netherite, 2000);
        player.getFoodData().setFoodLevel(3);
        put(Blocks.STONE, 2000, 64, -1);
        put(Blocks.STONE, 2001, 66, -3);
        // The stones at depth 1, at depth 3 in the corner (x+1, y+2) and at depth 5 test the
        // reach; the first two lie within the first bore and the third does not.
        put(Blocks.STONE, 2000, 64, -5);
        jab(player);
        // Food level 3 is left untouched, so the lunge neither was refused nor cost hunger.
        assertEquals(3, player.getFoodData().getFoodLevel());
        assertEquals(List.of(true, true, false), List.of(isAir(2000, 64, -1), isAir(2001, 66, -3), isAir(2000, 64, -5)));
        // Moving the player 2 blocks north and ticking continues the dash, which then reaches
        // depth 5.
        player.setPos(2000.5, 64, -1.5);
        player.tick();
        assertTrue(isAir(2000, 64, -5));
        // The energy spent is three configured lunge costs plus three configured lunge-boring
        // costs.
        assertEquals(100_000 - 3 * GearworksConfig.netheriteLanceLungeEnergy()
                - 3 * GearworksConfig.netheriteLanceLungeBoringEnergy(), BoreLance.energy(netherite));

        var diamond = new ItemStack(GearContent.DIAMOND_BORE_LANCE.get());
        player = facingNorth(diamond, 2010);
        player.getFoodData().setFoodLevel(20);
        put(Blocks.STONE, 2010, 64, -1);
        put(Blocks.STONE, 2010, 65, -1);
        jab(player);
        assertTrue(isAir(2010, 64, -1) && isAir(2010, 65, -1));
        // The diamond lance pays in durability instead: lungeBoringCost for each block bored, two
        // here.
        assertEquals(2 * GearworksConfig.lungeBoringCost(), diamond.getDamageValue());

        // The game applies the mixin because the mod's mixin config names it.
        var config = JsonParser.parseReader(new InputStreamReader(
                LanceTest.class.getResourceAsStream("/gearworks.mixins.json"))).getAsJsonObject();
        // The mixin config is read from the classpath. The mixin must be listed there and the
        // config's package must be the mixin's own for the name to resolve.
        assertEquals("LivingEntityMixin", config.getAsJsonArray("mixins").get(0).getAsString());
        assertEquals(LivingEntityMixin.class.getPackageName(), config.get("package").getAsString());
    }

    @Test
    void recipesDropWhatTheTierRefuses() {
        var level = Host.serverLevel();
        var iron = new ItemStack(GearContent.IRON_BORE_LANCE.get());
        iron.setDamageValue(7);
        EnchantmentHelper.updateEnchantments(iron, enchantments -> {
            enchantments.set(enchantment(Enchantments.UNBREAKING), 3);
            enchantments.set(enchantment(Enchantments.MENDING), 1);
        });
        var grid = CraftingInput.of(2, 1, List.of(iron,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("diamond_pickaxe")))));
        var crafting = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, grid, level).orElseThrow().value();
        // The 2×1 grid of an iron lance and a diamond pickaxe must resolve to the mod's own
        // crafting recipe.
        assertInstanceOf(BoreLanceRecipe.class, crafting);
        var diamond = crafting.assemble(grid);
        assertEquals(GearContent.DIAMOND_BORE_LANCE.get(), diamond.getItem());
        // The upgrade carries over the damage of 7 and both enchantments.
        assertEquals(7, diamond.getDamageValue());
        assertEquals(2, diamond.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).size());

        var table = new SmithingRecipeInput(new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), diamond,
                new ItemStack(Items.NETHERITE_INGOT));
        var smithing = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, table, level).orElseThrow().value();
        assertInstanceOf(BoreLanceSmithingRecipe.class, smithing);
        var netherite = smithing.assemble(table);
        assertEquals(GearContent.NETHERITE_BORE_LANCE.get(), netherite.getItem());
        // The netherite result keeps no enchantment and no DAMAGE component at all.
        assertTrue(netherite.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty());
        assertFalse(netherite.has(DataComponents.DAMAGE));
    }

    /** A jab through the mixin's own handler, wrapped around the post-piercing effects as a game applies it. */
    private static void jab(ServerPlayer player) throws ReflectiveOperationException {
        // getDeclaredMethod finds the handler whatever its access, and setAccessible lets it be
        // invoked from here.
        Method handler = LivingEntityMixin.class.getDeclaredMethod("gearworks$lungeBoring", ServerLevel.class,
                LivingEntity.class, Operation.class);
        handler.setAccessible(true);
        // This is the Operation the handler wraps: calling it runs the game's post-piercing attack
        // effects with the level and entity passed along.
        Operation<Void> effects = args -> {
            EnchantmentHelper.doPostPiercingAttackEffects((ServerLevel) args[0], (LivingEntity) args[1]);
            return null;
        };
        // An anonymous subclass supplies an instance to invoke the instance method on.
        handler.invoke(new LivingEntityMixin() {}, player.level(), player, effects);
    }

    @AfterEach
    void rest() {
        // The host hands out one server player for all tests, so its food, any velocity left by a
        // dash and its held item are reset here.
        var player = Host.serverPlayer();
        player.getFoodData().setFoodLevel(20);
        player.setDeltaMovement(Vec3.ZERO);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Fills a stone wall x-2..x+2, y 63..67, z -5..-2 and stands the player south of it, looking north at it. */
    private static ServerPlayer atWall(ItemStack lance, int x) {
        // Lays 100 stone blocks (5 × 5 × 4), replacing whatever an earlier test left there.
        box(x - 2, 63, -5, x + 2, 67, -2).forEach(pos -> put(Blocks.STONE, pos.getX(), pos.getY(), pos.getZ()));
        return facingNorth(lance, x);
    }

    private static ServerPlayer facingNorth(ItemStack lance, int x) {
        var player = Host.serverPlayer();
        player.setPos(x + 0.5, 64, 0.5);
        // A yaw of 180 faces north, towards negative z, and a pitch of 0 looks level.
        player.setYRot(180);
        player.setXRot(0);
        // Sneaking is cleared because eachTierKeepsUpItsOwnWay sets it on the shared player.
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, lance);
        return player;
    }

    private static boolean isAir(int x, int y, int z) {
        return Host.serverLevel().getBlockState(new BlockPos(x, y, z)).isAir();
    }

    private static int gone(int x) {
        // Uses the same bounds atWall fills, so the result counts wall blocks removed out of 100.
        return air(box(x - 2, 63, -5, x + 2, 67, -2));
    }

    private static int air(List<BlockPos> positions) {
        return (int) positions.stream().filter(pos -> Host.serverLevel().getBlockState(pos).isAir()).count();
    }

    /**
     * Both ends are inclusive, with x outermost and z innermost; for example, (999, 64,
     * -4)..(1001, 66, -2) gives 3×3×3 = 27 positions.
     */
    private static List<BlockPos> box(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<BlockPos> box = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    box.add(new BlockPos(x, y, z));
                }
            }
        }
        return box;
    }

    private static void put(Block block, int x, int y, int z) {
        // UPDATE_ALL notifies neighbours and clients, as a normal placement does.
        Host.serverLevel().setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    private static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        // Looks the enchantment up by its key and throws if it is not registered.
        return Registry.of(Registries.ENCHANTMENT).getOrThrow(key);
    }
}
