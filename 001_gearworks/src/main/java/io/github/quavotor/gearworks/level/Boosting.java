package io.github.quavotor.gearworks.level;

/**
 * Booster state: a thrust lasting a number of ticks, and a cooldown that
 * is never shorter than the thrust. {@link #tick} advances both timers.
 */
public final class Boosting {
    /** Gains of {@link #step}: the push along the look, and the pull of
     *  the velocity toward the target. */
    private static final double PUSH = 0.1;
    private static final double PULL = 0.5;

    private double strength;
    private int thrustLeft;
    private int cooldownLeft;
    private int cooldown;

    /** The cooldown has run out. */
    public boolean ready() {
        return cooldownLeft == 0;
    }

    /** The thrust has ticks left. */
    public boolean thrusting() {
        return thrustLeft > 0;
    }

    public double strength() {
        return strength;
    }

    public int cooldownLeft() {
        return cooldownLeft;
    }

    /** Fraction of the cooldown still left; 0 when there is none. */
    public double cooldownFraction() {
        return cooldown == 0 ? 0 : (double) cooldownLeft / cooldown;
    }

    /** Starts a thrust of {@code strength} for {@code thrustTicks} ticks,
     *  with a cooldown no shorter than the thrust. */
    public void fire(double strength, int thrustTicks, int cooldown) {
        this.strength = strength;
        this.thrustLeft = thrustTicks;
        this.cooldown = Math.max(cooldown, thrustTicks);
        this.cooldownLeft = this.cooldown;
    }

    /** Ends the thrust; the cooldown keeps running. */
    public void stopThrust() {
        thrustLeft = 0;
    }

    /** One tick off both timers. */
    public void tick() {
        if (thrustLeft > 0) thrustLeft--;
        if (cooldownLeft > 0) cooldownLeft--;
    }

    /** One tick of velocity toward {@code look × strength}: a push along
     *  {@code look} plus a pull closing part of the gap. */
    public static double step(double velocity, double look, double strength) {
        return velocity + look * PUSH + (look * strength - velocity) * PULL;
    }

    /** The same step, with the velocity first divided by {@code drag}. */
    public static double step(double velocity, double look, double strength,
            double drag) {
        return step(velocity / drag, look, strength);
    }
}
