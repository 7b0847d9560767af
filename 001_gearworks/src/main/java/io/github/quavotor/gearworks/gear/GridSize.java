package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/// The size of a suit's grid as a datapack DataMap keyed by item.
///
/// @param width columns, 1 to 9
/// @param height rows, 1 to 6
public record GridSize(int width, int height) {
    public static final int MAX_WIDTH = 9;
    public static final int MAX_HEIGHT = 6;

    public static final GridSize NONE = new GridSize(0, 0);

    public static final Codec<GridSize> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.intRange(1, MAX_WIDTH).fieldOf("width").forGetter(GridSize::width),
            ExtraCodecs.intRange(1, MAX_HEIGHT).fieldOf("height").forGetter(GridSize::height))
        .apply(instance, GridSize::new));

    public static final DataMapType<Item, GridSize> DATA_MAP = DataMapType.builder(
        Identifier.fromNamespaceAndPath("gearworks", "gear_grid"), Registries.ITEM, CODEC)
        .synced(CODEC, false)
        .build();

    /// The size, or [NONE] when the item has no entry.
    public static GridSize of(Holder<Item> suit) {
        var size = suit.getData(DATA_MAP);
        return size == null ? NONE : size;
    }
}
