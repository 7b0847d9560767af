// Stand-in for Minecraft's ModelFeatureRenderer.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /// Block-breaking progress drawn over a model, 0 to 9.
    public record CrumblingOverlay(int progress) {
    }
}
