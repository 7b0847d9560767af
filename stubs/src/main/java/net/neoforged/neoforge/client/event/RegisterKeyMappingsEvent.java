// Stand-in for NeoForge's RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> keys = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    public void register(KeyMapping key) {
        // The key is only listed here; NeoForge also adds it to the game options.
        keys.add(key);
    }

    public List<KeyMapping.Category> categories() {
        return categories;
    }

    public List<KeyMapping> keys() {
        return keys;
    }
}
