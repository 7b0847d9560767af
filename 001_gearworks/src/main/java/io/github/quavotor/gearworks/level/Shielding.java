package io.github.quavotor.gearworks.level;

/**
 * Energy shielding as pure arithmetic: a share of an incoming hit is
 * absorbed, limited by what the stored FE can pay, and the FE spent is
 * reported beside it.
 */
public record Shielding(float absorbed, int spent) {

    public static final Shielding NONE = new Shielding(0, 0);

    public static Shielding absorb(float damage, double fraction, int energy, int fePerPoint) {
        if (energy <= 0) return NONE;
        double absorbed = damage * fraction;
        if (fePerPoint > 0) absorbed = Math.min(absorbed, (double) energy / fePerPoint);
        int spent = (int) Math.min(energy, Math.ceil(absorbed * fePerPoint));
        return new Shielding((float) absorbed, spent);
    }
}
