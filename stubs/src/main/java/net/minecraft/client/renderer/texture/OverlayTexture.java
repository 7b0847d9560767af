// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /// Packed overlay coords (u 0, v 10): no hurt tint, no white flash.
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
