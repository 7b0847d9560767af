// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        // Copies only the current position and ignores partialTick; the game interpolates from the
        // previous tick.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
    }

    /// Renders `entity` into `collector`: a fresh state, extracted then submitted.
    public S submit(T entity, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        submit(state, poseStack, collector, new CameraRenderState());
        return state;
    }

    public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
