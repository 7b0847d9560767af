// Stand-in for Minecraft's ModelPart.
package net.minecraft.client.model.geom;

/// A baked part: only which layer it came from; there are no cubes here.
public record ModelPart(ModelLayerLocation layer) {
}
