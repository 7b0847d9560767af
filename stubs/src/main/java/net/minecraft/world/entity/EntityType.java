// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    /**
     * Typed as Entity here; in the game this is EntityType<ArmorStand>.
     */
    public static final EntityType<Entity> ARMOR_STAND = register("armor_stand", 1.7775F);
    public static final EntityType<ItemEntity> ITEM = register("item", 0.2125F);
    public static final EntityType<Player> PLAYER = register("player", 1.62F);

    private final float eyeHeight;

    private EntityType(float eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String name, float eyeHeight) {
        EntityType<T> type = new EntityType<>(eyeHeight);
        Registry.of(Registries.ENTITY_TYPE).register(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name)), type);
        return type;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }
}
