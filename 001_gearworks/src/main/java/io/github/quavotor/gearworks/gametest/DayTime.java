/*
 * Sets the level's default clock to a fixed time for one test and puts the old time back
 * afterwards. setup returns the previous tick count, and teardown receives it to restore the
 * clock.
 */
package io.github.quavotor.gearworks.gametest;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;

/// Sets the level's default clock to the given time for the duration of a test and restores
/// the previous time afterwards.
record DayTime(int time) implements TestEnvironmentDefinition<Long> {
    /**
     * Decodes the single "time" field and rejects negative values.
     */
    static final MapCodec<DayTime> CODEC = RecordCodecBuilder.mapCodec(builder -> builder
            .group(ExtraCodecs.NON_NEGATIVE_INT.fieldOf("time").forGetter(DayTime::time))
            .apply(builder, DayTime::new));

    /// Noon on the overworld clock.
    static final int NOON = 6_000;

    @Override
    public Long setup(ServerLevel level) {
        // A dimension without a default clock fails here, before the clock is changed.
        Holder<WorldClock> clock = level.dimensionType().defaultClock().orElseThrow();
        ServerClockManager clocks = level.getServer().clockManager();
        long previous = clocks.getTotalTicks(clock);
        clocks.setTotalTicks(clock, this.time);
        // The returned total is handed back to teardown as its previous argument.
        return previous;
    }

    @Override
    public void teardown(ServerLevel level, Long previous) {
        // Looks the default clock up again instead of keeping it from setup.
        level.getServer().clockManager()
                .setTotalTicks(level.dimensionType().defaultClock().orElseThrow(), previous);
    }

    @Override
    public MapCodec<DayTime> codec() {
        return CODEC;
    }
}
