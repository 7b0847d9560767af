// Stand-in for Minecraft's WorldClock.
package net.minecraft.world.clock;

/// A named clock whose ticks the server's clock manager keeps.
public record WorldClock(String name) {
}
