// Stand-in for Minecraft's ServerClockManager.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/// The total ticks of each clock; every known clock advances one tick per server tick.
public class ServerClockManager {
    private final Map<WorldClock, Long> ticks = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return ticks.getOrDefault(clock.value(), 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long totalTicks) {
        ticks.put(clock.value(), totalTicks);
    }

    public void tick() {
        ticks.replaceAll((clock, total) -> total + 1);
    }
}
