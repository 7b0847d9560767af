// Stand-in for Minecraft's GameTestHelper.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** What a test body works with: its level, positions relative to the test's origin, assertions and tick callbacks. */
public class GameTestHelper {
    private record Delayed(long tick, Runnable action) {
    }

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Runnable> eachTick = new ArrayList<>();
    private final List<Delayed> delayed = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private int tick;
    private boolean succeeded;
    private @Nullable GameTestAssertException lastWait;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /**
     * Runs the test here: its environment's setup, setup ticks, the body, then a tick at a time (the world's tick
     * first) until it succeeds, an assertion or the body fails, or it runs out of ticks. Empty when it passed.
     */
    public Optional<Throwable> run(GameTestInstance test, Runnable tickWorld) {
        TestData<?> info = test.info();
        Runnable teardown = TestEnvironmentDefinition.apply(test.info().environment().value(), level);
        try {
            for (int i = 0; i < info.setupTicks(); i++) {
                tickWorld.run();
            }
            test.run(this);
            while (!succeeded && tick < info.maxTicks()) {
                tickWorld.run();
                tick();
            }
            if (!succeeded) {
                // Out of ticks: the last check still failing says why.
                return Optional.of(lastWait != null ? lastWait
                    : new GameTestAssertException(Component.literal("Did not succeed within " + info.maxTicks() + " ticks"), tick));
            }
            return Optional.empty();
        } catch (RuntimeException | AssertionError failure) {
            return Optional.of(failure);
        } finally {
            teardown.run();
        }
    }

    private void tick() {
        tick++;
        List.copyOf(eachTick).forEach(Runnable::run);
        for (Delayed due : List.copyOf(delayed)) {
            if (due.tick() <= tick) {
                delayed.remove(due);
                due.action().run();
            }
        }
        List.copyOf(sequences).forEach(GameTestSequence::tick);
        for (Runnable condition : List.copyOf(successConditions)) {
            if (passes(condition)) {
                succeed();
            }
        }
    }

    /** True when the check runs without a failed assertion; a failed one is kept for the timeout message. */
    boolean passes(Runnable check) {
        try {
            check.run();
            return true;
        } catch (GameTestAssertException failure) {
            lastWait = failure;
            return false;
        }
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        // This stub only offsets by the origin; Minecraft's helper also turns the position by the
        // rotation of the test's structure.
        return origin.offset(relative);
    }

    public Vec3 absoluteVec(Vec3 relative) {
        // Like absolutePos, this ignores the structure rotation that Minecraft's helper applies.
        return relative.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public Player makeMockPlayer(GameType gameType) {
        // The mock is a ServerPlayer in the test level in this stub; Minecraft's mock player is an
        // anonymous Player subclass, not a server player.
        ServerPlayer player = new ServerPlayer(level);
        player.setGameMode(gameType);
        return player;
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, 3);
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity found = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(found)) {
            fail(Component.literal("Expected a " + type.getSimpleName() + " at " + pos + ", found " + found));
        }
        return type.cast(found);
    }

    public void assertTrue(boolean condition, Component message) {
        if (!condition) {
            fail(message);
        }
    }

    public void assertFalse(boolean condition, Component message) {
        assertTrue(!condition, message);
    }

    public <N> void assertValueEqual(N actual, N expected, Component name) {
        if (!Objects.equals(actual, expected)) {
            fail(Component.literal("Expected " + name.getString() + " to be " + expected + ", but was " + actual));
        }
    }

    public void fail(Component message) {
        throw new GameTestAssertException(message, tick);
    }

    public void succeed() {
        succeeded = true;
    }

    /** Checks the condition every tick; the test succeeds the first time it passes. */
    public void succeedWhen(Runnable condition) {
        successConditions.add(condition);
    }

    public void onEachTick(Runnable action) {
        eachTick.add(action);
    }

    public void runAfterDelay(long ticks, Runnable action) {
        delayed.add(new Delayed(tick + ticks, action));
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }
}
