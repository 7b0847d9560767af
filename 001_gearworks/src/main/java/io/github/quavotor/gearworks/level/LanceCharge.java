package io.github.quavotor.gearworks.level;

/**
 * How much energy moves from the suit into the lance per charge tick.
 */
public final class LanceCharge {

    private LanceCharge() {
    }

    /** The FE moved this tick: at most {@code rate}, at most what the
     *  suit holds above its kept share {@code reserve}, and at most the
     *  lance's room; never negative. */
    public static int transfer(int suitEnergy, int suitCapacity,
            int lanceEnergy, int lanceCapacity,
            int rate, double reserve) {
        long spare = (long) suitEnergy - kept(suitCapacity, reserve);
        long room = (long) lanceCapacity - lanceEnergy;
        return (int) Math.max(0, Math.min(rate, Math.min(spare, room)));
    }

    /** The FE the suit keeps back: {@code reserve} of its capacity,
     *  rounded up. */
    public static int kept(int suitCapacity, double reserve) {
        return (int) Math.ceil(suitCapacity * reserve);
    }
}
