package io.github.quavotor.libworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Host;

import org.junit.jupiter.api.Test;

/** Job 27: the key and title key name the tab a dependent (the example mod, loaded by the host) registers and fills. */
class WorksTabTest {
	@Test
	void keyAndTitleKeyNameTheDependentsTab() {
		Host.start();
		assertEquals(Registries.CREATIVE_MODE_TAB.identifier(), WorksTab.KEY.registry());
		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(WorksTab.KEY.identifier());
		assertEquals("Works", tab.getDisplayName().getString(), "libworks' lang names the title key");
		assertEquals(List.of(Items.BUCKET), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
	}
}
