package io.github.quavotor.gearworks.gear;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/// A trait a suit can grow from its upgrades.
public enum Stat implements StringRepresentable {
    BATTERY("battery"),
    SOLAR("solar"),
    NUCLEAR("nuclear"),
    KINETIC("kinetic"),
    COMBUSTION("combustion"),
    METABOLIC("metabolic"),
    SPEED("speed"),
    SHIELD("shield", Draw.SHARED, PerSuit.MANY),
    JUMP("jump"),
    REACH("reach"),
    NIGHT_VISION("night_vision", Draw.FALLS, PerSuit.ONE),
    FLIGHT("flight", Draw.FALLS, PerSuit.ONE),
    BOOST("boost", Draw.FALLS, PerSuit.ONE);

    public static final Codec<Stat> CODEC = StringRepresentable.fromEnum(Stat::values);

    /// How a stat's energy draw is charged against the bank.
    public enum Draw {
        /// Every upgrade's own cost, in full.
        SUMMED,
        /// The summed cost split across the upgrades, rounded up.
        SHARED,
        /// Summed as well; used by the one-per-suit stats.
        FALLS
    }

    /// `ONE` caps a stat at a single active upgrade per suit.
    public enum PerSuit {
        MANY,
        ONE
    }

    private final String name;
    private final Draw draw;
    private final PerSuit perSuit;

    Stat(String name) {
        this(name, Draw.SUMMED, PerSuit.MANY);
    }

    Stat(String name, Draw draw, PerSuit perSuit) {
        this.name = name;
        this.draw = draw;
        this.perSuit = perSuit;
    }

    public Draw draw() {
        return draw;
    }

    public boolean onePerSuit() {
        return this.perSuit == PerSuit.ONE;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
