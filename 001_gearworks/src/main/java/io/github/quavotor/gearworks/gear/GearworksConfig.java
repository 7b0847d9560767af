/*
 * Defines the mod's NeoForge config spec in a static initializer and exposes each value through a
 * static getter. Every getter returns the loaded value once SPEC is loaded and the value's
 * define-time default before that, so callers may read settings whether or not the file has
 * loaded. The Stat-keyed getters ceiling, floor and cooldownFloor map a Stat to its setting with a
 * switch and throw IllegalArgumentException for a Stat that has no such setting.
 */
package io.github.quavotor.gearworks.gear;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The config: Stat Ceilings and Floors, Bore Lance energy, Boost and metabolic settings. */
public final class GearworksConfig {
    /**
     * Built last in the static initializer, after every value has been defined on the builder; its
     * isLoaded flag decides between loaded and default values in every getter.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Ceiling settings, read only through ceiling(Stat); shield's range is 0 to 1 and flight's
     * starts at 0.1, the others at 0.
     */
    private static final ModConfigSpec.DoubleValue SPEED_CEILING;
    private static final ModConfigSpec.DoubleValue JUMP_CEILING;
    private static final ModConfigSpec.DoubleValue REACH_CEILING;
    private static final ModConfigSpec.DoubleValue SHIELD_CEILING;
    private static final ModConfigSpec.DoubleValue FLIGHT_CEILING;
    /**
     * Floor settings for falling draw curves, read only through floor(Stat); flight's minimum of 1
     * keeps its draw above 0, while night vision's may be 0.
     */
    private static final ModConfigSpec.IntValue NIGHT_VISION_FLOOR;
    private static final ModConfigSpec.IntValue FLIGHT_FLOOR;
    /**
     * Bore Lance settings; capacity runs from 1 to Integer.MAX_VALUE, and the energies and rate
     * allow 0.
     */
    private static final ModConfigSpec.IntValue LUNGE_BORING_COST;
    private static final ModConfigSpec.IntValue NETHERITE_LANCE_CAPACITY;
    private static final ModConfigSpec.IntValue NETHERITE_LANCE_LUNGE_ENERGY;
    private static final ModConfigSpec.IntValue NETHERITE_LANCE_BORE_ENERGY;
    private static final ModConfigSpec.IntValue NETHERITE_LANCE_LUNGE_BORING_ENERGY;
    private static final ModConfigSpec.IntValue NETHERITE_LANCE_CHARGE_RATE;
    /**
     * A fraction from 0 to 1 of what a Suit's batteries hold.
     */
    private static final ModConfigSpec.DoubleValue NETHERITE_LANCE_CHARGE_RESERVE;
    /**
     * Boost settings: the ceiling is read through ceiling(Stat), the energy floor through
     * floor(Stat), the Cooldown floor through cooldownFloor(Stat), and the ticks through
     * boostTicks; each int one has a minimum of 1.
     */
    private static final ModConfigSpec.DoubleValue BOOST_CEILING;
    private static final ModConfigSpec.IntValue BOOST_FLOOR;
    private static final ModConfigSpec.IntValue BOOST_COOLDOWN_FLOOR;
    private static final ModConfigSpec.IntValue BOOST_TICKS;
    private static final ModConfigSpec.IntValue METABOLIC_ENERGY;

    static {
        // Each defineInRange call gives a key, the default returned before loading, and inclusive
        // bounds the spec checks loaded values against.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        SPEED_CEILING = builder.comment(
                "The walking speed the suit's speed upgrades together approach and never reach, as a fraction",
                "of base speed: 1.0 is twice as fast. Upgrades of one Stat sum, and the Ceiling holds for the sum.")
            .defineInRange("speedCeiling", 1.0, 0, 10);
        JUMP_CEILING = builder.comment(
                "The jump strength the suit's jump upgrades together approach and never reach, as a fraction",
                "of base strength. The default, 0.5, keeps a jump under three blocks, so landing on flat ground does no harm.")
            .defineInRange("jumpCeiling", 0.5, 0, 10);
        REACH_CEILING = builder.comment(
                "The blocks of reach the suit's reach upgrades together approach and never reach, added to both",
                "the player's block reach and their entity reach. Upgrades of one Stat sum, and the Ceiling holds for the sum.")
            .defineInRange("reachCeiling", 4.0, 0, 64);
        SHIELD_CEILING = builder.comment(
                "The fraction of each hit the suit's shield upgrades together approach and never reach:",
                "1.0 would absorb every hit whole.")
            .defineInRange("shieldCeiling", 0.8, 0, 1);
        FLIGHT_CEILING = builder.comment(
                "The flying speed the suit's flight upgrade approaches as it levels and never reaches, as a fraction",
                "of vanilla's creative flying speed: 1.0 is creative speed, and sprinting still doubles it.")
            .defineInRange("flightCeiling", 2.0, 0.1, 10);
        // Default 1 FE per tick, range 0 to 1,000,000.
        NIGHT_VISION_FLOOR = builder.comment(
                "The FE per tick a night vision upgrade's draw approaches as it levels, and is never pushed under.")
            .defineInRange("nightVisionFloor", 1, 0, 1_000_000);
        FLIGHT_FLOOR = builder.comment(
                "The FE per tick in the air a flight upgrade's draw approaches as it levels, and is never pushed under.",
                "Over 0, so flight is never free.")
            .defineInRange("flightFloor", 20, 1, 1_000_000);
        // Default 10, range 0 to 1000.
        LUNGE_BORING_COST = builder.comment(
                "The durability a Bore Lance pays for each block its Lunge breaks, where mining one costs 1.")
            .defineInRange("lungeBoringCost", 10, 0, 1000);
        NETHERITE_LANCE_CAPACITY = builder.comment(
                "The FE the netherite Bore Lance holds.")
            .defineInRange("netheriteLanceCapacity", 1_000_000, 1, Integer.MAX_VALUE);
        NETHERITE_LANCE_LUNGE_ENERGY = builder.comment(
                "The FE the netherite Bore Lance pays for a lunge, for each level of its Lunge.")
            .defineInRange("netheriteLanceLungeEnergy", 2_000, 0, 1_000_000);
        NETHERITE_LANCE_BORE_ENERGY = builder.comment(
                "The FE the netherite Bore Lance pays for each block it mines in a Bore.")
            .defineInRange("netheriteLanceBoreEnergy", 50, 0, 1_000_000);
        NETHERITE_LANCE_LUNGE_BORING_ENERGY = builder.comment(
                "The FE the netherite Bore Lance pays for each block its Lunge breaks.")
            .defineInRange("netheriteLanceLungeBoringEnergy", 500, 0, 1_000_000);
        NETHERITE_LANCE_CHARGE_RATE = builder.comment(
                "The FE per tick a worn Suit gives a netherite Bore Lance in either of the player's hands.")
            .defineInRange("netheriteLanceChargeRate", 1_000, 0, 1_000_000);
        // Default 0.25 of stored energy, range 0 to 1.
        NETHERITE_LANCE_CHARGE_RESERVE = builder.comment(
                "The fraction of what its batteries hold that a Suit keeps for itself: it charges a lance",
                "only while it holds more, and never goes under it doing so.")
            .defineInRange("netheriteLanceChargeReserve", 0.25, 0, 1);
        BOOST_CEILING = builder.comment(
                "The speed in blocks a tick a Boost's Thrust approaches and never reaches as its upgrade levels.",
                "A vanilla rocket pulls a glider toward 1.5.")
            .defineInRange("boostCeiling", 2.5, 0, 10);
        BOOST_FLOOR = builder.comment(
                "The FE a boost upgrade spends on each Boost approaches as it levels, and is never pushed under.",
                "Over 0, so a Boost is never free.")
            .defineInRange("boostFloor", 200, 1, 1_000_000);
        // Default 25 ticks, equal to the default boostTicks.
        BOOST_COOLDOWN_FLOOR = builder.comment(
                "The ticks a boost upgrade's Cooldown approaches as it levels, and is never pushed under.",
                "A Cooldown is never shorter than the Thrust, whatever this says, so two Boosts never overlap.")
            .defineInRange("boostCooldownFloor", 25, 1, 1_000_000);
        // Default 25 ticks, range 1 to 200.
        BOOST_TICKS = builder.comment(
                "The ticks each Boost thrusts for, whatever the Level. A vanilla rocket of flight duration 1 thrusts for 20 to 31.")
            .defineInRange("boostTicks", 25, 1, 200);
        // Default 1,000 FE per saturation point, range 1 to 1,000,000.
        METABOLIC_ENERGY = builder.comment(
                "The FE a metabolic upgrade makes from each point of the player's saturation, which it spends",
                "and never their hunger. A golden carrot gives 14.4 points.")
            .defineInRange("metabolicEnergy", 1_000, 1, 1_000_000);
        // Must follow every define: only keys defined before build belong to the spec.
        SPEC = builder.build();
    }

    /**
     * Holds only static state, so it is never instantiated.
     */
    private GearworksConfig() {
    }

    /** The Ceiling a Stat approaches, where it has one. */
    public static double ceiling(Stat stat) {
        // NIGHT_VISION has a Floor but no Ceiling, so ceiling(NIGHT_VISION) throws, as does any
        // other unlisted Stat.
        ModConfigSpec.DoubleValue ceiling = switch (stat) {
            case SPEED -> SPEED_CEILING;
            case JUMP -> JUMP_CEILING;
            case REACH -> REACH_CEILING;
            case SHIELD -> SHIELD_CEILING;
            case FLIGHT -> FLIGHT_CEILING;
            case BOOST -> BOOST_CEILING;
            default -> throw new IllegalArgumentException(stat + " has no Ceiling");
        };
        // Example: ceiling(SHIELD) gives 0.8 before the spec loads and the file's value, within 0
        // to 1, afterwards.
        return SPEC.isLoaded() ? ceiling.get() : ceiling.getDefault();
    }

    /** The Floor a Stat's draw curve stops falling at, where it has one. */
    public static int floor(Stat stat) {
        // Only FLIGHT, BOOST and NIGHT_VISION have Floors; SPEED, for one, throws here.
        ModConfigSpec.IntValue floor = switch (stat) {
            case FLIGHT -> FLIGHT_FLOOR;
            case BOOST -> BOOST_FLOOR;
            case NIGHT_VISION -> NIGHT_VISION_FLOOR;
            default -> throw new IllegalArgumentException(stat + " has no Floor");
        };
        // floor(FLIGHT) gives 20 before loading, and its range keeps it at 1 or more afterwards.
        return SPEC.isLoaded() ? floor.get() : floor.getDefault();
    }

    /** The durability a Bore Lance pays for each block its Lunge breaks. */
    public static int lungeBoringCost() {
        return SPEC.isLoaded() ? LUNGE_BORING_COST.get() : LUNGE_BORING_COST.getDefault();
    }

    public static int netheriteLanceCapacity() {
        return SPEC.isLoaded() ? NETHERITE_LANCE_CAPACITY.get() : NETHERITE_LANCE_CAPACITY.getDefault();
    }

    public static int netheriteLanceLungeEnergy() {
        return SPEC.isLoaded() ? NETHERITE_LANCE_LUNGE_ENERGY.get() : NETHERITE_LANCE_LUNGE_ENERGY.getDefault();
    }

    public static int netheriteLanceBoreEnergy() {
        return SPEC.isLoaded() ? NETHERITE_LANCE_BORE_ENERGY.get() : NETHERITE_LANCE_BORE_ENERGY.getDefault();
    }

    public static int netheriteLanceLungeBoringEnergy() {
        return SPEC.isLoaded()
            ? NETHERITE_LANCE_LUNGE_BORING_ENERGY.get() : NETHERITE_LANCE_LUNGE_BORING_ENERGY.getDefault();
    }

    public static int netheriteLanceChargeRate() {
        return SPEC.isLoaded() ? NETHERITE_LANCE_CHARGE_RATE.get() : NETHERITE_LANCE_CHARGE_RATE.getDefault();
    }

    public static double netheriteLanceChargeReserve() {
        return SPEC.isLoaded() ? NETHERITE_LANCE_CHARGE_RESERVE.get() : NETHERITE_LANCE_CHARGE_RESERVE.getDefault();
    }

    /** The floor a Stat's Cooldown is never pushed under, where it has one. */
    public static int cooldownFloor(Stat stat) {
        // Only BOOST has a Cooldown floor, 25 by default; any other Stat throws.
        ModConfigSpec.IntValue floor = switch (stat) {
            case BOOST -> BOOST_COOLDOWN_FLOOR;
            default -> throw new IllegalArgumentException(stat + " has no Cooldown");
        };
        return SPEC.isLoaded() ? floor.get() : floor.getDefault();
    }

    public static int boostTicks() {
        // The same count at every Level, 25 by default.
        return SPEC.isLoaded() ? BOOST_TICKS.get() : BOOST_TICKS.getDefault();
    }

    public static int metabolicEnergy() {
        return SPEC.isLoaded() ? METABOLIC_ENERGY.get() : METABOLIC_ENERGY.getDefault();
    }
}
