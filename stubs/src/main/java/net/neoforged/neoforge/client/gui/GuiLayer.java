// Stand-in for NeoForge's GuiLayer.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/// One layer of the in-game HUD.
@FunctionalInterface
public interface GuiLayer {
    void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
