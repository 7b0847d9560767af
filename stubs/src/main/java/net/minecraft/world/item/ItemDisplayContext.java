// Stand-in for Minecraft's ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE,
    HEAD,
    GUI,
    FIXED,
    ON_SHELF
}
