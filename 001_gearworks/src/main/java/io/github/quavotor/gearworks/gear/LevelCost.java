package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.quavotor.gearworks.level.CostCurve;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jspecify.annotations.Nullable;

/// What one level costs in energy and materials, from a DataMap keyed by
/// upgrade item. Materials are given as item tags.
public record LevelCost(CostCurve<TagKey<Item>> curve) {
    /// At most this many materials per stage.
    public static final int MAX_MATERIALS = 4;

    private static final Codec<CostCurve.Material<TagKey<Item>>> MATERIAL_CODEC =
        RecordCodecBuilder.create(instance -> instance.group(
                TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(CostCurve.Material::what),
                ExtraCodecs.POSITIVE_INT.fieldOf("count").forGetter(CostCurve.Material::count))
            .apply(instance, CostCurve.Material::new));

    private static final Codec<CostCurve.Stage<TagKey<Item>>> STAGE_CODEC =
        RecordCodecBuilder.create(instance -> instance.group(
                ExtraCodecs.NON_NEGATIVE_INT.fieldOf("from").forGetter(CostCurve.Stage::from),
                ExtraCodecs.nonEmptyList(MATERIAL_CODEC.sizeLimitedListOf(MAX_MATERIALS))
                    .fieldOf("materials").forGetter(CostCurve.Stage::materials))
            .apply(instance, CostCurve.Stage::new));

    // raw first, validated on the way out: an IllegalArgumentException from
    // the curve becomes a codec error
    private record Raw(long energy, double growth, List<CostCurve.Stage<TagKey<Item>>> stages) {}

    private static final Codec<Raw> RAW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.NON_NEGATIVE_LONG.fieldOf("energy").forGetter(Raw::energy),
            Codec.doubleRange(1, Double.MAX_VALUE).fieldOf("growth").forGetter(Raw::growth),
            ExtraCodecs.nonEmptyList(STAGE_CODEC.listOf()).fieldOf("stages").forGetter(Raw::stages))
        .apply(instance, Raw::new));

    public static final Codec<LevelCost> CODEC = RAW_CODEC.flatXmap(
        LevelCost::of,
        cost -> DataResult.success(new Raw(cost.curve.energy(), cost.curve.growth(), cost.curve.stages())));

    public static final DataMapType<Item, LevelCost> DATA_MAP = DataMapType.builder(
        Identifier.fromNamespaceAndPath("gearworks", "level_cost"), Registries.ITEM, CODEC)
        .synced(CODEC, false)
        .build();

    private static DataResult<LevelCost> of(Raw raw) {
        try {
            return DataResult.success(new LevelCost(
                new CostCurve<>(raw.energy, raw.growth, raw.stages)));
        } catch (IllegalArgumentException problem) {
            return DataResult.error(problem::getMessage);
        }
    }

    /// The price, or null when the item has no entry.
    public static @Nullable LevelCost of(Holder<Item> upgrade) {
        return upgrade.getData(DATA_MAP);
    }

    /// The cost of raising this upgrade to the given level.
    public CostCurve.Cost<TagKey<Item>> at(int level) {
        return curve.at(level);
    }
}
