// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    /// Packed light: full sky light where the sky is open and bright, no block light (no light engine here).
    public static int getLightCoords(Level level, BlockPos pos) {
        int sky = level.canSeeSky(pos) && level.isBrightOutside() ? 15 : 0;
        return sky << 20;
    }
}
