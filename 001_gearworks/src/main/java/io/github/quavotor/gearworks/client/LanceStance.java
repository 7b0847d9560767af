package io.github.quavotor.gearworks.client;

/** When the lance's swing is held at the bore reach. */
final class LanceStance {
    /** The decision for one client tick. */
    enum Step {
        /** Start a fresh swing. */
        SWING,
        /** Nothing this tick: the swing is underway and the reach is not yet walked. */
        WAIT,
        /** The swing is walked to the reach: freeze it there. */
        HOLD,
    }

    private LanceStance() {
    }

    /** The swing tick the reach is walked: {@code ceil(duration / 5)}, so the held frame is an exact integer tick. */
    static int reach(int swingDuration) {
        return (swingDuration + 4) / 5;
    }

    static Step step(boolean starting, boolean swinging, int swingTime, int swingDuration) {
        if (!swinging) {
            return starting ? Step.SWING : Step.HOLD;
        }
        return swingTime < reach(swingDuration) ? Step.WAIT : Step.HOLD;
    }

    /** The frozen tick: two behind the current swing tick, but never before the reach. */
    static int held(int swingTime, int swingDuration) {
        return Math.max(reach(swingDuration), swingTime - 2);
    }
}
