// Stand-in for Minecraft's DeltaTracker.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = ignored -> 0.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
