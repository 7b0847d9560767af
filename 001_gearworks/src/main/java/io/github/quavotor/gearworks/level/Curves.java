package io.github.quavotor.gearworks.level;

/**
 * Shared level curves: linear growth, growth saturating at
 * {@link Integer#MAX_VALUE}, decay toward a floor, and growth toward a
 * ceiling.
 */
public final class Curves {

    private Curves() {
    }

    /** {@code base + perLevel × level}. */
    public static double linear(double base, double perLevel, int level) {
        return base + perLevel * level;
    }

    /** {@code base + perLevel × level} as an integer, saturating at
     *  {@link Integer#MAX_VALUE} instead of overflowing. */
    public static int draw(int base, int perLevel, int level) {
        return (int) Math.min(Integer.MAX_VALUE, base + (long) perLevel * level);
    }

    /** A value dropping toward {@code floor} as the level grows:
     *  {@code floor + (base − floor) × e^(−perLevel × level / (base − floor))},
     *  rounded. A {@code base} at or below the floor is returned as is. */
    public static int overFloor(int base, int perLevel, int floor, int level) {
        if (base <= floor) return base;
        double span = base - floor;
        return (int) Math.round(floor + span * java.lang.Math.exp(-(double) perLevel * level / span));
    }

    /** A total growing toward {@code ceiling}:
     *  {@code ceiling × (1 − e^(−total / ceiling))}; 0 for a ceiling that
     *  is not positive. */
    public static double underCeiling(double total, double ceiling) {
        return ceiling <= 0 ? 0 : ceiling * (1 - Math.exp(-total / ceiling));
    }
}
