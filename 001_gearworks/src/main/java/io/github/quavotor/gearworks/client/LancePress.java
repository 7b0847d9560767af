package io.github.quavotor.gearworks.client;

/**
 * A lance's press across one held click: a thrust when released early, and the bore once the press is judged held.
 * The two are mutually exclusive by construction; there is no state from which both fire.
 */
final class LancePress {
    /** Client ticks a press over a block must be held before continuous mining begins. */
    static final int HOLD_TICKS = 4;

    private enum State {
        /** No click in play. */
        IDLE,
        /** Pressed over a block; the hold is being judged. A release here is a thrust. */
        PRESSED,
        /** Clicked at open air; waiting for a release, or for the aim to reach a block to start the bore. */
        JABBED,
        /** Boring, for as long as the button stays down. */
        MINING,
    }

    /** What the client does this tick for the lance in the hand. */
    enum Action {
        /** Nothing this tick. */
        NONE,
        /** A press released before it was judged held: one thrust through the piercing attack. */
        JAB,
        /** The press is judged held at a block: begin breaking it and sync the swing. */
        START,
        /** Keep boring the aimed block. */
        MINE,
        /** The press ended while mining: stop the breaking. */
        STOP,
        /** Interrupted mid-bore: stop the breaking and clear the held swing. */
        DROP,
    }

    private State state = State.IDLE;
    private int heldTicks;

    /**
     * A click over a block: the vanilla swing is cancelled and the hold is judged from here. The held attack repeats
     * the click every tick; a press already in play goes on as it is.
     */
    void press() {
        if (state != State.IDLE) {
            return;
        }
        state = State.PRESSED;
        heldTicks = 0;
    }

    /** A click at open air: the vanilla swing runs; keeping the button down onto a block still starts the bore. */
    void jabbed() {
        state = State.JABBED;
    }

    Action tick(boolean down, boolean onBlock) {
        return switch (state) {
            case IDLE -> Action.NONE;
            case PRESSED -> {
                if (!down) {
                    state = State.IDLE;
                    yield Action.JAB;
                }
                if (++heldTicks < HOLD_TICKS) {
                    yield Action.NONE;
                }
                state = State.MINING;
                yield Action.START;
            }
            case JABBED -> {
                if (!down) {
                    state = State.IDLE;
                    yield Action.NONE;
                }
                if (!onBlock) {
                    // Still aimed at open air: keep waiting.
                    yield Action.NONE;
                }
                state = State.MINING;
                yield Action.START;
            }
            case MINING -> {
                if (down) {
                    yield Action.MINE;
                }
                state = State.IDLE;
                yield Action.STOP;
            }
        };
    }

    Action drop() {
        var action = state == State.MINING ? Action.DROP : Action.NONE;
        state = State.IDLE;
        return action;
    }
}
