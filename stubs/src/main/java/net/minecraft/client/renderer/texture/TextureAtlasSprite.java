// Stand-in for Minecraft's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/// A sprite with no pixels: its name and the one ARGB colour it paints with.
public record TextureAtlasSprite(Identifier name, int color) {
}
