// Stand-in for Minecraft's Pack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

public record Pack(String id, Component title, PackType type, PackSource source, boolean required, Position position) {
    public enum Position {
        TOP,
        BOTTOM
    }

    public String getId() {
        return id;
    }
}
