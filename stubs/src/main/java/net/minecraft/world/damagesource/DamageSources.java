// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(Registry.of(Registries.DAMAGE_TYPE).get(key).orElseThrow());
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }
}
