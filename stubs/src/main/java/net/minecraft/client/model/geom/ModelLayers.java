// Stand-in for Minecraft's ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = layer("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = layer("player_slim", "main");
    public static final ModelLayerLocation ARMOR_STAND = layer("armor_stand", "main");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = armor("player");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_SLIM_ARMOR = armor("player_slim");
    public static final ArmorModelSet<ModelLayerLocation> ARMOR_STAND_ARMOR = armor("armor_stand");
    public static final ArmorModelSet<ModelLayerLocation> ARMOR_STAND_SMALL_ARMOR = armor("armor_stand_small");

    private ModelLayers() {
    }

    /**
     * Just builds the location, unlike Minecraft, which records every layer location and throws on
     * a duplicate.
     */
    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
    }

    private static ArmorModelSet<ModelLayerLocation> armor(String model) {
        return new ArmorModelSet<>(layer(model, "helmet"), layer(model, "chestplate"), layer(model, "leggings"),
                layer(model, "boots"));
    }
}
