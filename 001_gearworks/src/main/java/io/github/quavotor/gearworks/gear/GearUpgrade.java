package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.quavotor.gearworks.level.Curves;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

import org.jspecify.annotations.Nullable;

/**
 * A gear upgrade's data: its footprint on the grid, the Stat it adds to, and how its amount, draw and Cooldown
 * change with its Level.
 */
public record GearUpgrade(
    int width,
    int height,
    Stat stat,
    double amount,
    double amountPerLevel,
    int draw,
    int drawPerLevel,
    int cooldown,
    int cooldownPerLevel) {

    /** An upgrade without a Cooldown. */
    public GearUpgrade(
        int width,
        int height,
        Stat stat,
        double amount,
        double amountPerLevel,
        int draw,
        int drawPerLevel) {
        this(width, height, stat, amount, amountPerLevel, draw, drawPerLevel, 0, 0);
    }

    public static final Codec<GearUpgrade> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ExtraCodecs.POSITIVE_INT.fieldOf("width").forGetter(GearUpgrade::width),
        ExtraCodecs.POSITIVE_INT.fieldOf("height").forGetter(GearUpgrade::height),
        Stat.CODEC.fieldOf("stat").forGetter(GearUpgrade::stat),
        Codec.doubleRange(0, Double.MAX_VALUE).fieldOf("amount").forGetter(GearUpgrade::amount),
        Codec.doubleRange(0, Double.MAX_VALUE).optionalFieldOf("amount_per_level", 0d)
            .forGetter(GearUpgrade::amountPerLevel),
        ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("draw", 0).forGetter(GearUpgrade::draw),
        ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("draw_per_level", 0).forGetter(GearUpgrade::drawPerLevel),
        ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("cooldown", 0).forGetter(GearUpgrade::cooldown),
        ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("cooldown_per_level", 0)
            .forGetter(GearUpgrade::cooldownPerLevel))
        .apply(instance, GearUpgrade::new));

    public static final DataMapType<Item, GearUpgrade> DATA_MAP = DataMapType.builder(
            Identifier.fromNamespaceAndPath("gearworks", "gear_upgrade"), Registries.ITEM, CODEC)
        .synced(CODEC, false)
        .build();

    public static @Nullable GearUpgrade of(Holder<Item> item) {
        return item.getData(DATA_MAP);
    }

    /** The Level stored on an upgrade stack, 0 when it has none. */
    public static int level(DataComponentGetter upgrade) {
        return upgrade.getOrDefault(GearContent.LEVEL.get(), 0);
    }

    /** The amount the upgrade adds to its Stat at {@code level}. */
    public double amountAt(int level) {
        return Curves.linear(amount, amountPerLevel, level);
    }

    /**
     * The draw a Suit pays for the upgrade at {@code level}. A falling draw stops at its Stat's
     * {@linkplain GearworksConfig#floor Floor}.
     */
    public int drawAt(int level) {
        return stat.draw() == Stat.Draw.FALLS
            ? Curves.overFloor(draw, drawPerLevel, GearworksConfig.floor(stat), level)
            : Curves.draw(draw, drawPerLevel, level);
    }

    /**
     * The Cooldown at {@code level}, never pushed under the Stat's
     * {@linkplain GearworksConfig#cooldownFloor Cooldown floor}; 0 when the upgrade has no Cooldown.
     */
    public int cooldownAt(int level) {
        return cooldown == 0
            ? 0
            : Curves.overFloor(cooldown, cooldownPerLevel, GearworksConfig.cooldownFloor(stat), level);
    }
}
