// Stand-in for NeoForge's VanillaGuiLayers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier EFFECTS = Identifier.withDefaultNamespace("effects");

    private VanillaGuiLayers() {
    }
}
