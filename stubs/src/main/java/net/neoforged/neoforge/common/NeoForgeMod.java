// Stand-in for NeoForge's NeoForgeMod.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

/**
 * Registers the attribute at class load, unlike NeoForge, which uses a deferred register.
 */
public final class NeoForgeMod {
    /// Above 0, the player may fly as in creative mode.
    public static final Holder<Attribute> CREATIVE_FLIGHT = Registry.of(Registries.ATTRIBUTE).register(
            ResourceKey.create(Registries.ATTRIBUTE, Identifier.fromNamespaceAndPath("neoforge", "creative_flight")),
            new RangedAttribute("neoforge.creative_flight", 0, 0, 1));

    private NeoForgeMod() {
    }
}
