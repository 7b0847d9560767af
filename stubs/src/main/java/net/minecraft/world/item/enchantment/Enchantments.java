// Stand-in for Minecraft's Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/// Keys of the vanilla enchantments the code names, registered with their maximum levels.
public final class Enchantments {
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3);
    public static final ResourceKey<Enchantment> MENDING = register("mending", 1);
    public static final ResourceKey<Enchantment> LUNGE = register("lunge", 3);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
        // Registers an entry at class load, where Minecraft's keys register nothing because
        // enchantments come from data.
        Registry.of(Registries.ENCHANTMENT).register(key, new Enchantment(maxLevel));
        return key;
    }
}
