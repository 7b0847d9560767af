package io.github.quavotor.libworks.ghost;

import java.util.Optional;

import net.minecraft.util.Util;

/**
 * A screen that draws ghost stacks and can report which one is under the pointer.
 */
public interface GhostScreen {
	Ghosts ghosts();

	/** The ghost under the pointer, frame-consistent with what's on screen. */
	default Optional<Ghost> ghostAt(double mouseX, double mouseY) {
		return ghosts().at(mouseX, mouseY, Util.getMillis());
	}
}
