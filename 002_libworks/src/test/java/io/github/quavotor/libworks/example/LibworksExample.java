/*
 * A sample dependent mod with a standalone run. The constructor registers the Works tab under
 * WorksTab.KEY with the library's title key, and adds a bucket when the contents event names that
 * tab. main starts the host and prints the tab. It then paints a machine panel with one ghost slot
 * and an energy bar into an image and saves it as a PNG in the temp directory.
 */
package io.github.quavotor.libworks.example;

import io.github.quavotor.libworks.WorksTab;
import io.github.quavotor.libworks.ghost.GhostScreen;
import io.github.quavotor.libworks.ghost.Ghosts;
import io.github.quavotor.libworks.machine.client.MachineDraw;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/// A mod that uses libworks: it registers and fills the Works tab, and paints a machine screen with a ghost.
@Mod("libworks_example")
public final class LibworksExample {
	public LibworksExample(IEventBus modBus) {
		modBus.addListener(RegisterEvent.class, event -> event.register(Registries.CREATIVE_MODE_TAB, WorksTab.KEY.identifier(),
			() -> CreativeModeTab.builder().title(Component.translatable(WorksTab.TITLE_KEY)).build()));
		modBus.addListener(BuildCreativeModeTabContentsEvent.class, event -> {
			// The tab key is compared by identity with the library's key, so any other tab gets
			// nothing from this mod.
			if (event.getTabKey() == WorksTab.KEY) {
				event.accept(Items.BUCKET);
			}
		});
	}

	public static void main(String[] args) {
		Host.start();
		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(WorksTab.KEY.identifier());
		System.out.println("The " + tab.getDisplayName().getString() + " tab lists " + tab.getDisplayItems());

		// The machine screen: its input slot shows a ghost cycling through what it takes; an energy bar below.
		var ghosts = new Ghosts(() -> 0, () -> 0);
		// With the panel's origin at (0, 0), the ghost sits at (8, 8) and alternates between an
		// empty bucket and a lava bucket.
		ghosts.add(8, 8, () -> List.of(new ItemStack(Items.BUCKET), new ItemStack(Items.LAVA_BUCKET)));
		// GhostScreen needs only its ghosts, so a lambda is enough to hit-test them.
		GhostScreen screen = () -> ghosts;
		var font = Minecraft.getInstance().font;
		var graphics = new GuiGraphicsExtractor(120, 50);
		MachineDraw.panel(graphics, font, 0, 0, 120, 50, List.of(), ghosts, Util.getMillis());
		// A fill of 0.4 covers 40% of the 104 px bar; the colour is opaque ARGB.
		MachineDraw.bar(graphics, font, 8, 30, 104, 12, 0.4f, 0xFFB02020, Component.literal("400 / 1000 FE"));
		var png = Path.of(System.getProperty("java.io.tmpdir"), "libworks-example.png");
		graphics.save(png);
		// (10, 10) lies in the 16 px square at (8, 8), so orElseThrow finds the ghost.
		System.out.println("Painted " + png + "; the ghost under the pointer: " + screen.ghostAt(10, 10).orElseThrow().stack());
	}
}
