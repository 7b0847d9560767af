// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FuelValues;

/// The vanilla items the code and the mods' data name, registered under their minecraft ids with a few vanilla tags.
public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STONE = register(Blocks.STONE, "stone");
    public static final Item DIRT = register(Blocks.DIRT, "dirt");
    public static final Item REDSTONE_BLOCK = register(Blocks.REDSTONE_BLOCK, "redstone_block");
    public static final Item BUCKET = register("bucket");
    /**
     * A plain Item rather than a bucket item, so unlike Minecraft's lava bucket it cannot place
     * lava and only carries its stack size and empty-bucket remainder.
     */
    public static final Item LAVA_BUCKET = register("lava_bucket", Item::new, new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
    public static final Item COAL = register("coal", "minecraft:coals");
    public static final Item CHARCOAL = register("charcoal", "minecraft:coals");
    public static final Item COAL_BLOCK = register("coal_block");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item OAK_LOG = register("oak_log", "minecraft:logs", "minecraft:logs_that_burn");
    public static final Item IRON_INGOT = register("iron_ingot",
        "c:ingots", "c:ingots/iron", "minecraft:iron_tool_materials", "minecraft:repairs_iron_armor");
    public static final Item DIAMOND = register("diamond",
        "c:gems", "c:gems/diamond", "minecraft:diamond_tool_materials", "minecraft:repairs_diamond_armor");
    public static final Item NETHERITE_INGOT = register("netherite_ingot",
        "c:ingots", "c:ingots/netherite", "minecraft:netherite_tool_materials", "minecraft:repairs_netherite_armor");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", Item::new,
        new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.CHESTPLATE));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new,
        new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.CHESTPLATE));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", Item::new,
        new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.CHESTPLATE).fireResistant());

    static {
        for (String name : List.of("redstone", "gold_ingot", "copper_ingot", "quartz", "glowstone_dust",
            "blaze_powder", "ender_pearl", "gunpowder", "golden_carrot", "sugar", "slime_ball", "phantom_membrane",
            "obsidian")) {
            register(name);
        }
        register("iron_spear", Item::new, new Item.Properties().spear(ToolMaterial.IRON, 0.95F, 0.95F, 0.6F, 2.5F, 11, 6.75F, 5.1F, 11.25F, 4.6F));
        // Durability only: unlike Minecraft's pickaxes, these have no tool component and no attack
        // attributes, so mineBlock and isCorrectToolForDrops treat them as non-tools.
        register("iron_pickaxe", Item::new, new Item.Properties().durability(ToolMaterial.IRON.durability()));
        register("diamond_pickaxe", Item::new, new Item.Properties().durability(ToolMaterial.DIAMOND.durability()));
    }

    private Items() {
    }

    /// Vanilla burn times of the fuels registered here, for a level's FuelValues.
    public static void addVanillaFuels(FuelValues fuels) {
        fuels.add(COAL, 1600);
        fuels.add(CHARCOAL, 1600);
        fuels.add(COAL_BLOCK, 16000);
        fuels.add(BLAZE_ROD, 2400);
        fuels.add(LAVA_BUCKET, 20000);
        fuels.add(OAK_LOG, 300);
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item item = factory.apply(properties.setId(key));
        Registry.of(Registries.ITEM).register(key, item);
        return item;
    }

    private static Item register(Block block, String name) {
        return register(name, properties -> new BlockItem(block, properties), new Item.Properties());
    }

    private static Item register(String name, String... tags) {
        Item item = register(name, Item::new, new Item.Properties());
        for (String tag : tags) {
            Registry.of(Registries.ITEM).bindTag(TagKey.create(Registries.ITEM, Identifier.parse(tag)), List.of(Identifier.withDefaultNamespace(name)));
        }
        return item;
    }
}
