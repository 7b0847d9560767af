// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Concrete here, unlike Minecraft's abstract EntityModel.
 */
public class EntityModel<S extends EntityRenderState> extends Model<S> {
    public EntityModel(ModelPart root) {
        super(root);
    }
}
