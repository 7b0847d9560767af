// Stand-in for Minecraft's DeltaTracker.
package net.minecraft.client;

/// The time between frames, handed to GUI layers; nothing here reads it.
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
