// Stand-in for NeoForge's AddPackFindersEvent.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

/// Posted once per pack type; collects the built-in packs mods offer for it.
public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<Pack> packs = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public void addPackFinders(Identifier packLocation, PackType packType, Component packName, PackSource packSource,
            boolean alwaysActive, Pack.Position packPosition) {
        if (packType == this.packType) {
            // Builds the Pack from the arguments alone, while NeoForge loads it from the mod's
            // resources at that path.
            packs.add(new Pack("mod/" + packLocation, packName, packType, packSource, alwaysActive, packPosition));
        }
    }

    public List<Pack> packs() {
        return packs;
    }
}
