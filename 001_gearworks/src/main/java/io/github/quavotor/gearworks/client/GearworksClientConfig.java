/*
 * Builds the energy HUD's client config spec in a static block under the energyHud section. It
 * holds a show flag that defaults to true and a corner that defaults to top left. The getters
 * return those defaults while SPEC is not yet loaded, so they can be called before the config file
 * is read.
 */
package io.github.quavotor.gearworks.client;

import net.neoforged.neoforge.common.ModConfigSpec;

// Client-only settings for the energy HUD; falls back to the defaults until the config is loaded.
final class GearworksClientConfig {
	static final ModConfigSpec SPEC;
	private static final ModConfigSpec.BooleanValue SHOW_ENERGY;
	private static final ModConfigSpec.EnumValue<EnergyHudLayout.Corner> ENERGY_CORNER;

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		builder.push("energyHud");
		SHOW_ENERGY = builder.comment("Show the worn suit's FE on the HUD while it holds a battery.")
				.define("show", true);
		ENERGY_CORNER = builder.comment("The screen corner the reading hugs.")
				.defineEnum("corner", EnergyHudLayout.Corner.TOP_LEFT);
		builder.pop();
		SPEC = builder.build();
	}

	private GearworksClientConfig() {
	}

	static boolean showEnergy() {
		return SPEC.isLoaded() ? SHOW_ENERGY.get() : SHOW_ENERGY.getDefault();
	}

	static EnergyHudLayout.Corner energyCorner() {
		return SPEC.isLoaded() ? ENERGY_CORNER.get() : ENERGY_CORNER.getDefault();
	}
}
