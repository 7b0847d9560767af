package io.github.quavotor.gearworks.level;

/**
 * What the sun pays a panel, as pure arithmetic.
 */
public final class Solar {

    private Solar() {
    }

    /** {@code amount} FE when it is bright outside and under open sky,
     *  nothing otherwise. */
    public static double output(double amount, boolean brightOutside, boolean openSky) {
        return brightOutside && openSky ? amount : 0;
    }
}
