// Stand-in for Minecraft's MouseButtonEvent.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

/// A mouse press at (x, y) in GUI pixels; `modifiers` are GLFW modifier bits.
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }
}
