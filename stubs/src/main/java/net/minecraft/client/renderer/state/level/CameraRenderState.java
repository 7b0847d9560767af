// Stand-in for Minecraft's CameraRenderState.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class CameraRenderState {
    public @Nullable Vec3 pos;
}
