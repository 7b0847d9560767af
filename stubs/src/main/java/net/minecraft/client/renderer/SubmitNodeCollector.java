// Stand-in for Minecraft's SubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/// Records every submission in a list shared by all its order views; nothing is drawn.
public class SubmitNodeCollector {
    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    public List<Submission> submissions() {
        return submissions;
    }

    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submissions, order);
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType,
            int light, int overlay, int color, @Nullable TextureAtlasSprite sprite, int outlineColor,
            ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // Drops the sprite, outline colour and crumbling overlay, which the game's collector keeps
        // for drawing.
        submissions.add(new Submission(order, model, state, renderType, new Matrix4f(poseStack.last()), light, overlay, color));
    }

    public void submitItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, int light, int overlay,
            int outlineColor) {
        // Drops the outline colour, which the game keeps, and stores the colour as -1.
        submissions.add(new Submission(order, stack, context, null, new Matrix4f(poseStack.last()), light, overlay, -1));
    }

    /// What was submitted (a model or an item stack), with what (render state or display context) and where.
    public record Submission(int order, Object subject, Object state, @Nullable RenderType renderType, Matrix4f pose,
            int light, int overlay, int color) {
    }
}
