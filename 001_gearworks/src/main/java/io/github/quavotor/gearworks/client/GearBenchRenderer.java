package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.quavotor.gearworks.bench.GearBenchBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/// A suit set down on the bench, hovering and turning the way a dropped item does.
final class GearBenchRenderer implements BlockEntityRenderer<GearBenchBlockEntity, GearBenchRenderer.RenderState> {
    /// Height above the block's base the suit floats at.
    private static final double FLOAT_HEIGHT = 2.6 / 2.0;
    /// Bob amplitude in blocks.
    private static final double BOB = 0.06;
    /// Ticks per bob cycle.
    private static final float BOB_TICKS = 40.0f;
    /// Degrees turned per tick.
    private static final float TURN = 3.0f;
    /// Ticks for one full turn; game time is wrapped to this to keep the clock small.
    private static final long CYCLE_TICKS = 360L / (long) TURN;
    /// Render scale of the shown suit.
    private static final float SCALE = 0.5f;

    @Override
    public RenderState createRenderState() {
        return new RenderState();
    }

    @Override
    public void extractRenderState (GearBenchBlockEntity bench, RenderState renderState, float partialTicks,
            Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress
    ) {
        BlockEntityRenderer.super.extractRenderState(bench, renderState, partialTicks, cameraPosition, breakProgress);
        // Cleared first so a reused state never draws an earlier suit.
        renderState.item = null;

        var level = bench.getLevel();
        var suit = bench.shown();
        if (level == null || suit.isEmpty()) {
            return;
        }

        var resolved = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(resolved, suit, ItemDisplayContext.FIXED, level, null, 0);
        renderState.item = resolved;
        renderState.time = (level.getGameTime() % CYCLE_TICKS) + partialTicks;
        // Lit from the block above, where the suit floats.
        renderState.light = LevelRenderer.getLightCoords(level, bench.getBlockPos().above());
    }

    @Override
    public void submit(RenderState renderState, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState
    ) {
        var suit = renderState.item;
        if (suit == null) {
            return; // nothing on the bench
        }

        poseStack.pushPose();
        // Float above the block, bobbing and turning.
        poseStack.translate(0.5, FLOAT_HEIGHT + BOB * Mth.sin(renderState.time * Mth.TWO_PI / BOB_TICKS), 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees((renderState.time * TURN) % 360.0f));
        poseStack.scale(SCALE, SCALE, SCALE);

        suit.submit(poseStack, nodeCollector, renderState.light, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(GearBenchBlockEntity bench) {
        // One block taller than the bench, so the floating suit is not culled early.
        return new AABB(bench.getBlockPos()).expandTowards(0.0, 1.0, 0.0);
    }

    /// Per-frame snapshot of the shown suit, its animation clock and its light.
    static final class RenderState extends BlockEntityRenderState {
        /// Null when there is nothing to show, which submit checks.
        private @Nullable ItemStackRenderState item;
        private float time;
        private int light;
    }
}
