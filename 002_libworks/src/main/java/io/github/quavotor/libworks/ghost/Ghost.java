package io.github.quavotor.libworks.ghost;

import net.minecraft.world.item.ItemStack;

/**
 * One ghost to draw: the stack, and its top-left in the hosting GUI's screen space. {@link Ghosts}
 * builds it from the current cycle frame, so drawing and hover hit-testing see the same ghost.
 */
public record Ghost(ItemStack stack, int x, int y) {
}
