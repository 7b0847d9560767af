// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

/**
 * One field here; Minecraft's has many.
 */
public record DimensionType(Optional<Holder<WorldClock>> defaultClock) {
    public static final DimensionType OVERWORLD = new DimensionType(Optional.of(Holder.direct(new WorldClock("overworld"))));
}
