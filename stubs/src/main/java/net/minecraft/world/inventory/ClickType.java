// Stand-in for Minecraft's ClickType.
package net.minecraft.world.inventory;

/// How a slot was clicked; a shift-click is a quick move.
public enum ClickType {
    QUICK_MOVE
}
