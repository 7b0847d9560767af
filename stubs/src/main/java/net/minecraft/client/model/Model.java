// Stand-in for Minecraft's Model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class Model<S> {
    /// Takes the model's part tree as the game does; nothing here draws it.
    public Model(ModelPart root) {
    }
}
