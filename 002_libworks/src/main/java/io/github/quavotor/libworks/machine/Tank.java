package io.github.quavotor.libworks.machine;

import java.util.Objects;

import net.neoforged.neoforge.fluids.FluidStack;

import org.jspecify.annotations.Nullable;

/**
 * A machine's fluid storage: its {@code id}, the {@code fluid} it holds, its {@code capacity},
 * and an optional {@code titleKey}.
 */
public record Tank(String id, FluidStack fluid, int capacity, @Nullable String titleKey) {

	public Tank {
		Objects.requireNonNull(id, "id");
		Objects.requireNonNull(fluid, "fluid");
	}
}
