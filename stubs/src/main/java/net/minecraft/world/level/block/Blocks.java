// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/// The vanilla blocks the code names, registered under their vanilla ids with their hardness.
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().noCollision().air());
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block BEDROCK = register("bedrock", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F));
    public static final Block REDSTONE_BLOCK = register("redstone_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.FIRE).requiresCorrectToolForDrops().strength(5.0F, 6.0F)
                    .sound(SoundType.METAL));
    public static final Block HOPPER = register("hopper", HopperBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0F, 4.8F)
                    .sound(SoundType.METAL));

    static {
        // These mineable tags hold only the blocks listed here, unlike the game's data-pack tags,
        // which cover many more.
        mineable("pickaxe", STONE, REDSTONE_BLOCK, HOPPER);
        mineable("shovel", DIRT);
    }

    private Blocks() {
    }

    /// Binds the vanilla tool tag minecraft:mineable/<tool> for the blocks here it holds.
    private static void mineable(String tool, Block... blocks) {
        Registry<Block> registry = Registry.of(Registries.BLOCK);
        registry.bindTag(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("mineable/" + tool)),
                List.of(blocks).stream().map(registry::getKey).toList());
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory,
            BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(properties.setId(key));
        Registry.of(Registries.BLOCK).register(key, block);
        return block;
    }
}
