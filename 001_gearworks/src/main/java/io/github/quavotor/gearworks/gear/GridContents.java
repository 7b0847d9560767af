/*
 * Holds a grid's item placements as an unmodifiable list, with a Codec that saves each placement
 * as named fields and a StreamCodec that sends each one as five values in a fixed order.
 */
package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.quavotor.gearworks.grid.Placement;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStackTemplate;

public record GridContents(List<Placement<ItemStackTemplate>> placements) {
    /**
     * One shared instance serves every empty grid, since its list cannot be changed.
     */
    public static final GridContents EMPTY = new GridContents(List.of());

    /**
     * The saved form checks ranges: x and y must be 0 or more, and width and height 1 or more, so
     * a stored placement with zero size fails to decode.
     */
    private static final Codec<Placement<ItemStackTemplate>> PLACEMENT_CODEC = RecordCodecBuilder.create(
        instance -> instance.group(
                ExtraCodecs.NON_NEGATIVE_INT.fieldOf("x").forGetter(Placement::x),
                ExtraCodecs.NON_NEGATIVE_INT.fieldOf("y").forGetter(Placement::y),
                ExtraCodecs.POSITIVE_INT.fieldOf("width").forGetter(Placement::width),
                ExtraCodecs.POSITIVE_INT.fieldOf("height").forGetter(Placement::height),
                ItemStackTemplate.CODEC.fieldOf("item").forGetter(Placement::item))
            .apply(instance, Placement::new));

    /**
     * Field order here is the wire order: x, y, width, height, then item, each number a VAR_INT
     * with no range check.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Placement<ItemStackTemplate>> PLACEMENT_STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Placement::x,
            ByteBufCodecs.VAR_INT, Placement::y,
            ByteBufCodecs.VAR_INT, Placement::width,
            ByteBufCodecs.VAR_INT, Placement::height,
            ItemStackTemplate.STREAM_CODEC, Placement::item,
            Placement::new);

    public static final Codec<GridContents> CODEC = PLACEMENT_CODEC.listOf()
        .xmap(GridContents::new, GridContents::placements);

    public static final StreamCodec<RegistryFriendlyByteBuf, GridContents> STREAM_CODEC =
        PLACEMENT_STREAM_CODEC.apply(ByteBufCodecs.list()).map(GridContents::new, GridContents::placements);

    public GridContents {
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach the record; it throws on null elements.
        placements = List.copyOf(placements);
    }

}
