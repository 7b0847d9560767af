// Stand-in for Minecraft's MouseHandler.
package net.minecraft.client;

public class MouseHandler {
    private boolean grabbed;

    public boolean isMouseGrabbed() {
        return grabbed;
    }

    /**
     * Only sets a flag; the game's handler also captures the cursor.
     */
    public void grabMouse() {
        grabbed = true;
    }
}
