package io.github.quavotor.gearworks.level;

/**
 * Generator arithmetic as pure functions: charging a store, kinetic,
 * metabolic and burning output.
 */
public final class Generators {
    /** Small allowance added to what saturation can pay, against
     *  floating-point error. */
    private static final double SATURATION_ROUNDING = 1e-3;

    private Generators() {
    }

    /** Pour {@code fe} into a store holding {@code energy} of
     *  {@code capacity}: fills to capacity if it fits no more, otherwise
     *  adds the whole FE and keeps the fraction as spare. */
    public static Charge charge(int energy, int capacity, double fe) {
        int room = capacity - energy;
        if (room <= 0) return new Charge(energy, 0);
        if (fe >= room) return new Charge(capacity, 0);
        int whole = (int) fe;
        return new Charge(energy + whole, fe - whole);
    }

    /** The {@link #charge} outcome: the stored energy and the fractional
     *  FE not yet stored. */
    public record Charge(int energy, double spare) {
    }

    /** {@code amount} FE per block over {@code blocks} blocks. */
    public static double kinetic(double amount, double blocks) {
        return amount * blocks;
    }

    /** The FE a metabolic generator takes this tick: {@code amount},
     *  capped by what {@code saturation} pays at {@code energyPerPoint}
     *  FE a point and by {@code room}, never negative. */
    public static int metabolic(double amount, float saturation, int energyPerPoint, int room) {
        double fromSaturation = (double) saturation * energyPerPoint + SATURATION_ROUNDING;
        return (int) Math.max(0,
                Math.min(Math.min(amount, fromSaturation), room));
    }

    /** The saturation left once {@code fe} has been paid at
     *  {@code energyPerPoint} FE a point, floored at 0. */
    public static float saturationAfter(float saturation, int fe, int energyPerPoint) {
        return Math.max(0, saturation - (float) fe / energyPerPoint);
    }

    /** Burns one unit of fire per upgrade, no more than the fire left and
     *  no more than it takes to fill {@code room}; each unit pays
     *  {@code amount / upgrades} FE. */
    public static Burn burn(int fire, int upgrades, double amount, double room) {
        if (fire <= 0 || upgrades <= 0 || room <= 0) return new Burn(Math.max(0, fire), 0);
        double perUnit = amount / upgrades;
        int burnt = Math.min(fire, upgrades);
        if (perUnit > 0) burnt = (int) Math.min(burnt, Math.ceil(room / perUnit));
        return new Burn(fire - burnt, perUnit * burnt);
    }

    /** The {@link #burn} outcome: the fire left and the FE it paid. */
    public record Burn(int fire, double fe) {
    }
}
