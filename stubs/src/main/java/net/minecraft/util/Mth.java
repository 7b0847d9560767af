// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {
    }

    public static float sin(double value) {
        // Computes Math.sin exactly; the game's Mth.sin reads a lookup table instead.
        return (float) Math.sin(value);
    }
}
