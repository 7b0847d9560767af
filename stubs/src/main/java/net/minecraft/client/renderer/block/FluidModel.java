// Stand-in for Minecraft's FluidModel.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

public record FluidModel(Material stillMaterial, @Nullable TintSource fluidTintSource) {
    /// What an unregistered fluid shows: the magenta missing sprite, untinted.
    public static final FluidModel MISSING = new FluidModel(
            new Material(new TextureAtlasSprite(Identifier.withDefaultNamespace("missingno"), 0xFFF800F8)), null);

    public record Material(TextureAtlasSprite sprite) {
    }

    @FunctionalInterface
    public interface TintSource {
        int color(FluidState state);
    }
}
