// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world");

    static {
        // Only out_of_world goes into this tag here; the game's tag also holds generic_kill.
        Registry.of(Registries.DAMAGE_TYPE).bindTag(DamageTypeTags.BYPASSES_INVULNERABILITY, List.of(FELL_OUT_OF_WORLD.identifier()));
    }

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> register(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        Registry.of(Registries.DAMAGE_TYPE).register(key, new DamageType(name, 0.0F));
        return key;
    }
}
