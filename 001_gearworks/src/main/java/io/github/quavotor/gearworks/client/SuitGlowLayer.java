/*
 * Adds a glow layer to the player, mannequin and armor stand renderers when layers are registered,
 * and draws the gem glow each frame only when the chest slot holds a Suit. Chest armor models are
 * baked once at registration and kept per layer. At draw time the layer picks the adult or baby
 * model and submits it with a full-bright emissive render type, tinted by a pulse colour taken
 * from the entity's age.
 */
package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.quavotor.gearworks.gear.Suit;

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

/** Draws a {@link Suit}'s gem glow at full brightness over the chest armor model. */
final class SuitGlowLayer<S extends HumanoidRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    /**
     * Built on the eyes pipeline so the glow texture ignores world lighting; view-offset layering
     * draws it just in front of the armor beneath it rather than fighting it for depth.
     */
    private static final RenderType GLOW =
            RenderType.create(
                    "gearworks_gem_glow",
                    RenderSetup.builder(RenderPipelines.EYES)
                            .withTexture("Sampler0", Identifier.fromNamespaceAndPath("gearworks", "textures/entity/gear_glow.png"))
                            .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
                            .sortOnUpload()
                            .createRenderSetup());

    /**
     * Chest armor model used for adult render states.
     */
    private final Model<? super S> chest;
    /**
     * Chest model used when the render state is a baby; player layers pass the same model as for
     * adults.
     */
    private final Model<? super S> babyChest;

    private SuitGlowLayer(RenderLayerParent<S, M> parent, Model<? super S> chest, Model<? super S> babyChest) {
        super(parent);
        this.chest = chest;
        this.babyChest = babyChest;
    }

    /**
     * Bakes and attaches one layer per player skin type for both players and mannequins, then one
     * for the armor stand with its normal and small chest models.
     */
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        var models = event.getEntityModels();
        for (var skin : event.getSkins()) {
            addTo(event.getPlayerRenderer(skin), playerChest(skin, models));
            addTo(event.getMannequinRenderer(skin), playerChest(skin, models));
        }
        // A missing armor stand renderer is skipped, not treated as an error.
        var renderer = (ArmorStandRenderer) event.getRenderer(EntityType.ARMOR_STAND);
        if (renderer != null) {
            renderer.addLayer(new SuitGlowLayer<>(renderer,
                    ArmorModelSet.bake(ModelLayers.ARMOR_STAND_ARMOR, models, ArmorStandArmorModel::new).chest(),
                    ArmorModelSet.bake(ModelLayers.ARMOR_STAND_SMALL_ARMOR, models, ArmorStandArmorModel::new).chest()));
        }
    }

    /**
     * Slim skins need the slim armor layers and a slim PlayerModel so the glow matches the thinner
     * arms.
     */
    private static PlayerModel playerChest(PlayerModelType skin, EntityModelSet models) {
        var slim = skin == PlayerModelType.SLIM;
        ArmorModelSet<ModelLayerLocation> layers = slim ? ModelLayers.PLAYER_SLIM_ARMOR : ModelLayers.PLAYER_ARMOR;
        return ArmorModelSet.bake(layers, models, part -> new PlayerModel(part, slim)).chest();
    }

    /**
     * A renderer absent for a skin type gets no layer.
     */
    private static void addTo(AvatarRenderer<?> renderer, PlayerModel chest) {
        if (renderer != null) {
            renderer.addLayer(new SuitGlowLayer<>(renderer, chest, chest));
        }
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector nodes, int packedLight, S state, float yRot, float xRot) {
        // Anything other than a Suit in the chest slot draws no glow.
        if (!Suit.is(state.chestEquipment)) {
            return;
        }
        // Light 0xF000F0 packs maximum block and sky light, so the glow stays bright in darkness;
        // the outline colour is passed on so glowing outlines still cover this model.
        nodes.order(1).submitModel(
                state.isBaby ? babyChest : chest, state, pose, GLOW, 0xF000F0,
                OverlayTexture.NO_OVERLAY, GlowPulse.color(state.ageInTicks), null, state.outlineColor, null);
    }
}
