// Stand-in for NeoForge's RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event {
    /**
     * Only this vanilla layer is known, so registerAbove with any other vanilla layer throws,
     * unlike NeoForge.
     */
    private final List<Identifier> order = new ArrayList<>(List.of(VanillaGuiLayers.EFFECTS));
    private final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int index = order.indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown GUI layer " + other);
        }
        order.add(index + 1, id);
        layers.put(id, layer);
    }

    /// The mods' layers, bottom to top.
    public Map<Identifier, GuiLayer> layers() {
        Map<Identifier, GuiLayer> ordered = new LinkedHashMap<>();
        order.stream().filter(layers::containsKey).forEach(id -> ordered.put(id, layers.get(id)));
        return ordered;
    }
}
