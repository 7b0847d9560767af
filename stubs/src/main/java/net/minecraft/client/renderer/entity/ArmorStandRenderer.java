// Stand-in for Minecraft's ArmorStandRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.armorstand.ArmorStandArmorModel;
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;
import net.minecraft.world.entity.LivingEntity;

public class ArmorStandRenderer extends LivingEntityRenderer<LivingEntity, ArmorStandRenderState, ArmorStandArmorModel> {
    public ArmorStandRenderer(EntityModelSet models) {
        // Adds no layers; the game adds armour, held-item and head layers.
        super(new ArmorStandArmorModel(models.bakeLayer(ModelLayers.ARMOR_STAND)));
    }

    @Override
    public ArmorStandRenderState createRenderState() {
        return new ArmorStandRenderState();
    }
}
