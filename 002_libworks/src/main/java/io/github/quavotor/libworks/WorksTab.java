package io.github.quavotor.libworks;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Tab-registration primitive. This lib registers no tab itself; it only offers a correctly-keyed
 * handle a dependent calls {@code event.registerCreativeModeTab(key, b -> ...)} on itself.
 */
public final class WorksTab {
	public static final ResourceKey<CreativeModeTab> KEY = ResourceKey.create(
			Registries.CREATIVE_MODE_TAB,
			Identifier.fromNamespaceAndPath("libworks", "works"));

	/** Lang key for the tab title, {@code itemGroup.libworks.works}. */
	public static final String TITLE_KEY = "itemGroup.libworks.works";

	private WorksTab() {
	}
}
