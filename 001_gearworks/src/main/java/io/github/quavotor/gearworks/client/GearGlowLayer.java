/*
 * Adds a layer to the player, mannequin and armor stand renderers that, while the entity wears
 * Gear in the chest slot, draws the chest armor model a second time with an emissive glow texture.
 * onAddLayers bakes the chest models once, when layers are registered: one per player skin type
 * and one per armor stand size. Each layer instance holds its models. Each frame, submit picks the
 * baby or adult model from the render state and submits it at full brightness, tinted by a color
 * that GlowPulse derives from the entity's age in ticks.
 */
package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.quavotor.gearworks.gear.Gear;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.armorstand.ArmorStandArmorModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.ArmorStandRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/// Draws the glow that marks worn [Gear]: an extra, fully bright pass of the chest armor
/// model with an emissive render type, its color pulsing over time.
final class GearGlowLayer<S extends HumanoidRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    /**
     * Built on the EYES pipeline with the glow texture bound to Sampler0; the view-offset layering
     * pulls the pass slightly toward the camera so it is not hidden by the armor drawn at the same
     * depth.
     */
    private static final RenderType GLOW = RenderType.create(
            "gearworks_gem_glow",
            RenderSetup.builder(RenderPipelines.EYES)
                    .withTexture("Sampler0", Identifier.fromNamespaceAndPath("gearworks", "textures/entity/gear_glow.png"))
                    .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                    .sortOnUpload()
                    .createRenderSetup());

    /**
     * Used for adult render states; babyChest is used when state.isBaby is set.
     */
    private final Model<? super S> chest;
    private final Model<? super S> babyChest;

    private GearGlowLayer(RenderLayerParent<S, M> parent, Model<? super S> chest, Model<? super S> babyChest) {
        super(parent);
        this.chest = chest;
        this.babyChest = babyChest;
    }

    /// Adds the glow layer to the player, mannequin and armor stand renderers.
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        EntityModelSet models = event.getEntityModels();
        // Each skin type gets its own baked model. playerChest is called once per renderer, so the
        // player and mannequin renderers never share a model instance.
        for (PlayerModelType skin : event.getSkins()) {
            addTo(event.getPlayerRenderer(skin), playerChest(skin, models));
            addTo(event.getMannequinRenderer(skin), playerChest(skin, models));
        }
        // getRenderer is looked up by entity type, so the result is cast and may be null; the
        // armor stand layer is then skipped.
        @SuppressWarnings("unchecked")
        ArmorStandRenderer stand = (ArmorStandRenderer) event.getRenderer(EntityType.ARMOR_STAND);
        if (stand != null) {
            // The small armor stand model fills the baby slot, so submit picks it for armor stands
            // whose render state is marked baby.
            stand.addLayer(new GearGlowLayer<>(stand,
                    ArmorModelSet.bake(ModelLayers.ARMOR_STAND_ARMOR, models, ArmorStandArmorModel::new).chest(),
                    ArmorModelSet.bake(ModelLayers.ARMOR_STAND_SMALL_ARMOR, models, ArmorStandArmorModel::new).chest()));
        }
    }

    /// Bakes the chest armor model matching the skin's arm width.
    private static PlayerModel playerChest(PlayerModelType skin, EntityModelSet models) {
        // Only SLIM gets the slim-armed model; every other skin type uses the wide one.
        boolean slim = skin == PlayerModelType.SLIM;
        ArmorModelSet<ModelLayerLocation> layers = slim ? ModelLayers.PLAYER_SLIM_ARMOR : ModelLayers.PLAYER_ARMOR;
        return ArmorModelSet.bake(layers, models, part -> new PlayerModel(part, slim)).chest();
    }

    private static void addTo(AvatarRenderer<?> renderer, PlayerModel chest) {
        // Players have no separate baby model, so the same chest model fills both slots.
        if (renderer != null) renderer.addLayer(new GearGlowLayer<>(renderer, chest, chest));
    }

    /**
     * Runs once per frame for each entity the renderer draws; the early return keeps entities
     * without Gear from submitting anything.
     */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot, float xRot) {
        // Only Gear worn in the chest slot glows.
        if (!Gear.is(state.chestEquipment)) return;
        // The tint is recomputed each frame from ageInTicks, which makes the glow pulse, and the
        // entity's outline color is passed through.
        collector.order(1).submitModel(
                state.isBaby ? this.babyChest : this.chest,
                state,
                poseStack,
                GLOW,
                // Fully bright, so the glow shows in darkness.
                15728880,
                OverlayTexture.NO_OVERLAY,
                GlowPulse.color(state.ageInTicks),
                null,
                state.outlineColor,
                null);
    }
}
