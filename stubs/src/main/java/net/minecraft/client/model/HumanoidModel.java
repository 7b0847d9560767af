// Stand-in for Minecraft's HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<S extends HumanoidRenderState> extends EntityModel<S> {
    public HumanoidModel(ModelPart root) {
        // Takes no head, body or limb parts from root, unlike the game's model.
        super(root);
    }
}
