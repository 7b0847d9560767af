// Stand-in for Minecraft's GameTestSequence.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps run one after another, at most one waiting step a tick; the helper ticks it. */
public class GameTestSequence {
    private final GameTestHelper helper;
    private final List<BooleanSupplier> steps = new ArrayList<>();

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    /** Waits, tick after tick, until the check passes without a failed assertion. */
    public GameTestSequence thenWaitUntil(Runnable check) {
        steps.add(() -> helper.passes(check));
        return this;
    }

    public GameTestSequence thenExecute(Runnable action) {
        steps.add(() -> {
            action.run();
            return true;
        });
        return this;
    }

    public GameTestSequence thenIdle(int ticks) {
        int[] left = {ticks};
        steps.add(() -> left[0]-- <= 0);
        return this;
    }

    public GameTestSequence thenExecuteAfter(int ticks, Runnable action) {
        return thenIdle(ticks).thenExecute(action);
    }

    public void thenSucceed() {
        thenExecute(helper::succeed);
    }

    void tick() {
        while (!steps.isEmpty() && steps.getFirst().getAsBoolean()) {
            steps.removeFirst();
        }
    }
}
