/*
 * Sets up the registers for the gearworks namespace and declares every suit, bore lance, upgrade
 * item, data component, menu, bench block, recipe serializer and the boosting attachment as static
 * deferred holders. register(modBus) attaches each register to the mod bus. Until the registry
 * events it triggers have run, any get() on these holders fails. The lambdas that call get()
 * lazily, such as the bench's block entity type and the capability providers, therefore rely on
 * that order. The helpers suit, lance and withoutDurability build the item properties the
 * declarations pass in. The remaining listeners add data-map types, capabilities, creative tab
 * entries, four network payloads and five gameplay handlers.
 */
package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;

import io.github.quavotor.gearworks.bench.GearBenchBlock;
import io.github.quavotor.gearworks.bench.GearBenchBlockEntity;
import io.github.quavotor.gearworks.bench.GearBenchMenu;
import io.github.quavotor.gearworks.lance.Bore;
import io.github.quavotor.gearworks.lance.BoreLance;
import io.github.quavotor.gearworks.lance.BoreLanceItem;
import io.github.quavotor.gearworks.lance.BoreLanceRecipe;
import io.github.quavotor.gearworks.lance.BoreLanceSmithingRecipe;
import io.github.quavotor.gearworks.lance.CycleBorePayload;
import io.github.quavotor.gearworks.lance.LungeBoring;
import io.github.quavotor.gearworks.level.Boosting;
import io.github.quavotor.libworks.WorksTab;

import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import net.neoforged.neoforge.transfer.energy.ItemAccessEnergyHandler;

/**
 * Registry of every game object GearWorks adds: items, data components, menus, blocks, block
 * entities, recipe serializers and attachment types, plus the listeners for data maps,
 * capabilities, creative tabs, payloads and gameplay events.
 */
public final class GearContent {

    /**
     * Each register below prefixes its names with gearworks, so "iron_gear" becomes
     * gearworks:iron_gear. None of them registers anything until register(modBus) hooks it onto
     * the bus.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("gearworks");
    /**
     * The integer components declared with this register persist through NON_NEGATIVE_INT, so a
     * saved negative value fails to decode, and SPARE_FE rejects anything outside 0..1. BORE is
     * saved by serialized name but synced by ordinal. Reordering Bore's constants therefore
     * changes the network ids and leaves saved stacks readable.
     */
    private static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "gearworks");
    /**
     * Both menus are made with IMenuTypeExtension.create, so the client-side constructor also
     * receives the extra buffer the server writes when it opens the menu.
     */
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "gearworks");
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("gearworks");
    /**
     * The bench's type is built inside a supplier, so it looks up GEAR_BENCH only when this
     * registry is filled, not when the class loads.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "gearworks");
    /**
     * The suppliers hand back the SERIALIZER instances already held as constants on the recipe
     * classes, so no new serializer is created here.
     */
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "gearworks");
    /**
     * Attachment types live in NeoForge's own registry, which is why this register uses its key
     * rather than a vanilla one.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "gearworks");

    /** Attack damage a lance adds on top of its tool material's damage bonus. */
    private static final float LANCE_DAMAGE_MARGIN = 1.0F;
    /** Factor applied to a lance's spear damage multiplier. */
    private static final float LANCE_CHARGE_FACTOR = 1.1F;
    /** Extra durability factor applied to lances on top of their tool material's durability. */
    private static final int LANCE_DURABILITY_FACTOR = 2;

    /** Layout and contents of a Gear's grid. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GridContents>> GRID =
            COMPONENTS.registerComponentType(
                    "gear_grid",
                    (DataComponentType.Builder<GridContents> builder) -> builder.persistent(GridContents.CODEC)
                            .networkSynchronized(GridContents.STREAM_CODEC));

    /** Energy stored on a stack, in FE. Persistent and synced to the client. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ENERGY =
            COMPONENTS.registerComponentType(
                    "energy",
                    (DataComponentType.Builder<Integer> builder) -> builder.persistent(ExtraCodecs.NON_NEGATIVE_INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Level stored on a stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LEVEL =
            COMPONENTS.registerComponentType(
                    "level",
                    (DataComponentType.Builder<Integer> builder) -> builder.persistent(ExtraCodecs.NON_NEGATIVE_INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Combustion fuel remaining on a stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COMBUSTION_FIRE =
            COMPONENTS.registerComponentType(
                    "combustion_fire",
                    (DataComponentType.Builder<Integer> builder) -> builder.persistent(ExtraCodecs.NON_NEGATIVE_INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Fractional FE reserve (0..1) carried between whole-FE grants. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Double>> SPARE_FE =
            COMPONENTS.registerComponentType(
                    "spare_fe",
                    (DataComponentType.Builder<Double> builder) -> builder.persistent(Codec.doubleRange(0, 1))
                            .networkSynchronized(ByteBufCodecs.DOUBLE));

    /** The bore a lance is currently set to, remembered on the stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Bore>> BORE =
            COMPONENTS.registerComponentType(
                    "bore",
                    (DataComponentType.Builder<Bore> builder) -> builder.persistent(
                            Codec.stringResolver(Bore::serializedName, Bore::bySerializedName))
                            .networkSynchronized(ByteBufCodecs.idMapper(id -> Bore.values()[id], Bore::ordinal)));

    /**
     * suit() makes this a single-stack chest-slot item carrying iron's chestplate armor values. It
     * also reuses the item name as the equipment asset id, gearworks:iron_gear, so renaming one
     * without the other breaks the worn model lookup.
     */
    public static final DeferredItem<SuitItem> IRON_SUIT =
            ITEMS.registerItem(
                    "iron_gear",
                    SuitItem::new,
                    properties -> suit(properties, ArmorMaterials.IRON, "iron_gear"));

    /**
     * Same as the iron suit with diamond's armor, toughness, enchantability and equip sound.
     */
    public static final DeferredItem<SuitItem> DIAMOND_SUIT =
            ITEMS.registerItem(
                    "diamond_gear",
                    SuitItem::new,
                    properties -> suit(properties, ArmorMaterials.DIAMOND, "diamond_gear"));

    /**
     * fireResistant is applied after suit() returns, so only the netherite suit survives fire and
     * lava as a dropped item.
     */
    public static final DeferredItem<SuitItem> NETHERITE_SUIT =
            ITEMS.registerItem(
                    "netherite_gear",
                    SuitItem::new,
                    properties -> suit(properties, ArmorMaterials.NETHERITE, "netherite_gear").fireResistant());

    /**
     * Built with Bore.ONE, the value 1 and BREAKS upkeep. Traced through lance(), the spear
     * multiplier is 0.95 × 1.1 = 1.045 and the attack speed modifier is 1/0.95 − 4 ≈ −2.947,
     * leaving about 1.05 attacks per second. Iron's durability of 250 doubles to 500.
     */
    public static final DeferredItem<BoreLanceItem> IRON_BORE_LANCE =
            ITEMS.registerItem(
                    "iron_bore_lance",
                    properties -> new BoreLanceItem(properties, Bore.ONE, 1, BoreLanceItem.Upkeep.BREAKS),
                    properties -> lance(properties, ToolMaterial.IRON, 0.95F, 0.95F, 0.6F, 2.5F, 11, 6.75F, 5.1F, 11.25F, 4.6F));

    /**
     * Built with Bore.THREE, the value 2 and WEARS_OUT upkeep. The spear multiplier becomes 1.075
     * × 1.1 = 1.1825 and the attack speed modifier 1/1.05 − 4 ≈ −3.048.
     */
    public static final DeferredItem<BoreLanceItem> DIAMOND_BORE_LANCE =
            ITEMS.registerItem(
                    "diamond_bore_lance",
                    properties -> new BoreLanceItem(properties, Bore.THREE, 2, BoreLanceItem.Upkeep.WEARS_OUT),
                    properties -> lance(properties, ToolMaterial.DIAMOND, 1.05F, 1.075F, 0.5F, 3, 10, 6.5F, 5.1F, 10, 4.6F));

    /**
     * Built with Bore.FIVE, the value 3 and ENERGY upkeep. withoutDurability wraps lance() so it
     * clears the durability components lance() has just set, and its energy capacity comes from
     * the registration in registerCapabilities. The spear multiplier is 1.2 × 1.1 = 1.32.
     */
    public static final DeferredItem<BoreLanceItem> NETHERITE_BORE_LANCE =
            ITEMS.registerItem(
                    "netherite_bore_lance",
                    properties -> new BoreLanceItem(properties, Bore.FIVE, 3, BoreLanceItem.Upkeep.ENERGY),
                    properties -> withoutDurability(lance(properties, ToolMaterial.NETHERITE, 1.15F, 1.2F, 0.4F, 2.5F, 9, 5.5F, 5.1F, 8.75F, 4.6F)).fireResistant());

    /** Crafting recipe that assembles a bore lance. */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<BoreLanceRecipe>> BORE_LANCE_RECIPE =
            RECIPE_SERIALIZERS.register("crafting_bore_lance", () -> BoreLanceRecipe.SERIALIZER);

    /** Smithing recipe for bore lances. */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<BoreLanceSmithingRecipe>> BORE_LANCE_SMITHING_RECIPE =
            RECIPE_SERIALIZERS.register("smithing_bore_lance", () -> BoreLanceSmithingRecipe.SERIALIZER);

    /** Upgrades. Their data lives in the data maps, such as {@link GearUpgrade}'s. */
    public static final DeferredItem<Item> BATTERY_UPGRADE =
            ITEMS.registerSimpleItem("battery_upgrade");

    /**
     * Like the battery upgrade, this and the items below are plain items with default properties.
     * Their grid behaviour is looked up through the registered data maps rather than fixed in the
     * item.
     */
    public static final DeferredItem<Item> SOLAR_UPGRADE =
            ITEMS.registerSimpleItem("solar_upgrade");

    public static final DeferredItem<Item> NUCLEAR_UPGRADE =
            ITEMS.registerSimpleItem("nuclear_upgrade");

    public static final DeferredItem<Item> KINETIC_UPGRADE =
            ITEMS.registerSimpleItem("kinetic_upgrade");

    public static final DeferredItem<Item> COMBUSTION_UPGRADE =
            ITEMS.registerSimpleItem("combustion_upgrade");

    public static final DeferredItem<Item> METABOLIC_UPGRADE =
            ITEMS.registerSimpleItem("metabolic_upgrade");

    public static final DeferredItem<Item> SPEED_UPGRADE =
            ITEMS.registerSimpleItem("speed_upgrade");

    public static final DeferredItem<Item> SHIELD_UPGRADE =
            ITEMS.registerSimpleItem("shield_upgrade");

    public static final DeferredItem<Item> JUMP_UPGRADE =
            ITEMS.registerSimpleItem("jump_upgrade");

    public static final DeferredItem<Item> REACH_UPGRADE =
            ITEMS.registerSimpleItem("reach_upgrade");

    public static final DeferredItem<Item> NIGHT_VISION_UPGRADE =
            ITEMS.registerSimpleItem("night_vision_upgrade");

    /**
     * Listed with the others in fillCreativeTabs; a new upgrade needs both a line here and an
     * entry there to show up in the tab.
     */
    public static final DeferredItem<Item> FLIGHT_UPGRADE =
            ITEMS.registerSimpleItem("flight_upgrade");

    public static final DeferredItem<Item> BOOST_UPGRADE =
            ITEMS.registerSimpleItem("boost_upgrade");

    /** Boost state attached to an entity; transient (not serialized). */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boosting>> BOOSTING =
            ATTACHMENT_TYPES.register(
                    "boosting",
                    () -> AttachmentType.<Boosting>builder(Boosting::new).build());

    /** The gear-grid menu. */
    public static final DeferredHolder<MenuType<?>, MenuType<GearGridMenu>> GRID_MENU =
            MENUS.register("gear_grid", () -> IMenuTypeExtension.create(GearGridMenu::new));

    /** The gear bench block. */
    public static final DeferredBlock<GearBenchBlock> GEAR_BENCH =
            BLOCKS.registerBlock(
                    "gear_bench",
                    GearBenchBlock::new,
                    properties -> properties.mapColor(MapColor.METAL)
                            .strength(3.5F, 6.0F)
                            .sound(SoundType.METAL)
                            .requiresCorrectToolForDrops());

    /**
     * registerSimpleBlockItem reuses the block's registered name, so the item is
     * gearworks:gear_bench as well.
     */
    public static final DeferredItem<BlockItem> GEAR_BENCH_ITEM =
            ITEMS.registerSimpleBlockItem(GEAR_BENCH);

    /**
     * The type is valid only on GEAR_BENCH, so a bench entity placed on any other block is
     * rejected.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GearBenchBlockEntity>> GEAR_BENCH_ENTITY =
            BLOCK_ENTITIES.register(
                    "gear_bench",
                    () -> new BlockEntityType<>(GearBenchBlockEntity::new, Set.of(GEAR_BENCH.get())));

    /** The gear-bench menu. */
    public static final DeferredHolder<MenuType<?>, MenuType<GearBenchMenu>> GEAR_BENCH_MENU =
            MENUS.register("gear_bench", () -> IMenuTypeExtension.create(GearBenchMenu::new));

    /**
     * Only static holders and listeners live here, so the class is never instantiated.
     */
    private GearContent() {}

    /**
     * Must run during mod construction, before the registry events fire. After that point the
     * deferred registers can no longer add their entries.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
        BLOCKS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        RECIPE_SERIALIZERS.register(modBus);
        ATTACHMENT_TYPES.register(modBus);
        // These four handle mod-bus setup events that fire once during loading.
        modBus.addListener(GearContent::registerDataMaps);
        modBus.addListener(GearContent::registerCapabilities);
        modBus.addListener(GearContent::fillCreativeTabs);
        modBus.addListener(GearContent::registerPayloads);
        // These go on the game bus instead, because player ticks, jumps and damage are gameplay
        // events rather than loading events.
        NeoForge.EVENT_BUS.addListener(SuitTicker::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(SuitTicker::onJump);
        NeoForge.EVENT_BUS.addListener(SuitBoost::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(SuitShield::onDamage);
        NeoForge.EVENT_BUS.addListener(LungeBoring::onPlayerTick);
    }

    /**
     * createAttributes(CHESTPLATE) supplies the chest-slot armor and toughness modifiers.
     * setDamageOnHurt(false) stops the suit from losing durability when its wearer is hurt.
     * Stacking is capped at 1.
     */
    private static Item.Properties suit(Item.Properties properties, ArmorMaterial material, String name) {
        return properties
                .stacksTo(1)
                .attributes(material.createAttributes(ArmorType.CHESTPLATE))
                .enchantable(material.enchantmentValue())
                .component(
                        DataComponents.EQUIPPABLE,
                        Equippable.builder(EquipmentSlot.CHEST)
                                .setEquipSound(material.equipSound())
                                .setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("gearworks", name)))
                                .setDamageOnHurt(false)
                                .build());
    }

    /**
     * Properties shared by every lance: spear behaviour with its damage multiplier scaled by
     * {@link #LANCE_CHARGE_FACTOR}, durability multiplied by {@link #LANCE_DURABILITY_FACTOR},
     * attack damage raised by {@link #LANCE_DAMAGE_MARGIN}, and a tool that mines
     * {@link BoreLance#MINEABLE} at the material's speed.
     */
    private static Item.Properties lance(Item.Properties properties, ToolMaterial material,
                                         float attackDuration, float damageMultiplier, float delay,
                                         float dismountTime, float dismountThreshold,
                                         float knockbackTime, float knockbackThreshold,
                                         float damageTime, float damageThreshold) {
        // Tag sets are needed while items are still being registered, before any regular registry
        // lookup is ready, so the bootstrap lookup resolves the tag keys into holder sets.
        HolderGetter<Block> blocks = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
        // The tool rules are checked in order. The deny rule sits first, so a block that is in
        // both the material's incorrect tag and MINEABLE still drops nothing. The tool mines other
        // blocks at speed 1.0, takes 1 damage per block and can break blocks in creative.
        // attributes() is set last and so overrides whatever modifiers spear() placed. The damage
        // modifier adds the material bonus plus 1 on top of the player's base of 1; for iron's
        // bonus of 2 that makes 4. The speed modifier offsets the base of 4 so the final rate is
        // 1/attackDuration.
        return properties
                .spear(material, attackDuration, damageMultiplier * LANCE_CHARGE_FACTOR, delay, dismountTime, dismountThreshold, knockbackTime, knockbackThreshold, damageTime, damageThreshold)
                .durability(material.durability() * LANCE_DURABILITY_FACTOR)
                .component(
                        DataComponents.TOOL,
                new Tool(
                        List.of(
                                Tool.Rule.deniesDrops(blocks.getOrThrow(material.incorrectBlocksForDrops())),
                                Tool.Rule.minesAndDrops(blocks.getOrThrow(BoreLance.MINEABLE), material.speed())),
                        1.0F,
                        1,
                        true))
                .attributes(ItemAttributeModifiers.builder()
                        .add(
                                Attributes.ATTACK_DAMAGE,
                                new AttributeModifier(
                                        Item.BASE_ATTACK_DAMAGE_ID,
                                        material.attackDamageBonus() + LANCE_DAMAGE_MARGIN,
                                        AttributeModifier.Operation.ADD_VALUE),
                                EquipmentSlotGroup.MAINHAND)
                        .add(
                                Attributes.ATTACK_SPEED,
                                new AttributeModifier(
                                        Item.BASE_ATTACK_SPEED_ID,
                                        1.0F / attackDuration - 4.0,
                                        AttributeModifier.Operation.ADD_VALUE),
                                EquipmentSlotGroup.MAINHAND)
                        .build());
    }

    /** Removes every durability component, for lances that run on energy instead. */
    private static Item.Properties withoutDurability(Item.Properties properties) {
        // Must be applied after lance(), because lance() sets the max damage and durability that
        // this then clears.
        return properties
                .component(DataComponents.MAX_DAMAGE, null)
                .component(DataComponents.DAMAGE, null)
                .component(DataComponents.REPAIRABLE, null);
    }

    /** Register every GearWorks data-map type. */
    private static void registerDataMaps(RegisterDataMapTypesEvent event) {
        // The three map types must be registered here before data packs load, or their JSON
        // entries are not read.
        event.register(GearUpgrade.DATA_MAP);
        event.register(GridSize.DATA_MAP);
        event.register(LevelCost.DATA_MAP);
    }

    /** Expose stored energy as forge energy on the suits and the netherite lance, and the bench's item and energy faces. */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The capacity is computed from the stack each time the capability is requested, so each
        // suit stack can report its own limit. Every lookup builds a fresh handler over the ENERGY
        // component.
        event.registerItem(
                Capabilities.Energy.ITEM,
                (stack, context) -> new ItemAccessEnergyHandler(context, ENERGY.get(), Suit.capacity(stack)),
                IRON_SUIT,
                DIAMOND_SUIT,
                NETHERITE_SUIT);
        // The netherite lance's capacity comes from the config.
        event.registerItem(
                Capabilities.Energy.ITEM,
                (stack, context) -> new ItemAccessEnergyHandler(context, ENERGY.get(), GearworksConfig.netheriteLanceCapacity()),
                NETHERITE_BORE_LANCE);
        // Every side exposes the same stock handler.
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                GEAR_BENCH_ENTITY.get(),
                (bench, side) -> bench.stockFace());
        // As with items, the side is ignored, so every face shares one energy handler.
        event.registerBlockEntity(
                Capabilities.Energy.BLOCK,
                GEAR_BENCH_ENTITY.get(),
                (bench, side) -> bench.energyFace());
    }

    /**
     * Peers compare this version string during channel negotiation, so a peer registering a
     * different version for these payloads does not match.
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // The first three payloads travel client to server (opening the grid, cycling the bore,
        // requesting a boost) and are handled on the server.
        registrar.playToServer(OpenGridPayload.TYPE, OpenGridPayload.STREAM_CODEC, OpenGridPayload::handle);
        registrar.playToServer(CycleBorePayload.TYPE, CycleBorePayload.STREAM_CODEC, CycleBorePayload::handle);
        registrar.playToServer(BoostPayload.TYPE, BoostPayload.STREAM_CODEC, BoostPayload::handle);
        // The only clientbound payload, handled on the client once the server reports a boost.
        registrar.playToClient(BoostedPayload.TYPE, BoostedPayload.STREAM_CODEC, BoostedPayload::handle);
    }

    /**
     * Only the WorksTab tab is filled. The reference comparison works because ResourceKey
     * instances are interned. Entries appear in the order accepted: the bench, the suits, the
     * lances, then the upgrades.
     */
    private static void fillCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == WorksTab.KEY) {
            event.accept(GEAR_BENCH_ITEM);
            event.accept(IRON_SUIT);
            event.accept(DIAMOND_SUIT);
            event.accept(NETHERITE_SUIT);
            event.accept(IRON_BORE_LANCE);
            event.accept(DIAMOND_BORE_LANCE);
            event.accept(NETHERITE_BORE_LANCE);
            event.accept(BATTERY_UPGRADE);
            event.accept(SOLAR_UPGRADE);
            event.accept(NUCLEAR_UPGRADE);
            event.accept(KINETIC_UPGRADE);
            event.accept(COMBUSTION_UPGRADE);
            event.accept(METABOLIC_UPGRADE);
            event.accept(SPEED_UPGRADE);
            event.accept(SHIELD_UPGRADE);
            event.accept(JUMP_UPGRADE);
            event.accept(REACH_UPGRADE);
            event.accept(NIGHT_VISION_UPGRADE);
            event.accept(FLIGHT_UPGRADE);
            event.accept(BOOST_UPGRADE);
        }
    }
}
