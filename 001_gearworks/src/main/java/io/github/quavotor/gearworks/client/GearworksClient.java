/*
 * Client-side entry point of the mod. The constructor registers the client config and its config
 * screen, then hooks each client class to the event it serves. Registration events for key
 * mappings, menu screens, block entity renderers, HUD layers and render layers go on the mod bus.
 * Per-tick key handling, lance clicks and tooltips go on the NeoForge game bus.
 */
package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.bench.GearBenchMenu;
import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearGridMenu;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "gearworks", dist = Dist.CLIENT)
public final class GearworksClient {
	// The key mapping category all of the mod's keys share.
	static final KeyMapping.Category KEYS =
			new KeyMapping.Category(Identifier.fromNamespaceAndPath("gearworks", "gearworks"));

	public GearworksClient(IEventBus modBus, ModContainer container) {
		// Client config, editable through the mods-menu config screen.
		container.registerConfig(ModConfig.Type.CLIENT, GearworksClientConfig.SPEC);
		// ConfigurationScreen::new supplies the generic editor for the configs registered on this
		// container.
		container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
		// The shared category is registered here so that GridKey, BoreKey and BoostKey can file
		// their mappings under KEYS.
		modBus.addListener(RegisterKeyMappingsEvent.class, event -> event.registerCategory(KEYS));
		modBus.addListener(GridKey::onRegisterKeys);
		modBus.addListener(BoreKey::onRegisterKeys);
		modBus.addListener(BoostKey::onRegisterKeys);
		modBus.addListener(GearworksClient::registerScreens);
		modBus.addListener(GearworksClient::registerRenderers);
		modBus.addListener(EnergyHud::onRegisterLayers);
		// The event class is named explicitly for the SuitGlowLayer listener.
		modBus.addListener(EntityRenderersEvent.AddLayers.class, SuitGlowLayer::onAddLayers);
		NeoForge.EVENT_BUS.addListener(GridKey::onClientTick);
		NeoForge.EVENT_BUS.addListener(BoreKey::onClientTick);
		NeoForge.EVENT_BUS.addListener(BoostKey::onClientTick);
		NeoForge.EVENT_BUS.addListener(LanceAttack::onClick);
		NeoForge.EVENT_BUS.addListener(LanceAttack::onClientTick);
		NeoForge.EVENT_BUS.addListener(GearTooltips::onTooltip);
	}

	private static void registerScreens(RegisterMenuScreensEvent event) {
		// Binds each menu type to its screen, so when the server opens a grid or bench menu the
		// client shows a GearGridScreen or GearBenchScreen.
		event.register(GearContent.GRID_MENU.get(),
				(GearGridMenu menu, net.minecraft.world.entity.player.Inventory inventory,
						net.minecraft.network.chat.Component title) -> new GearGridScreen(menu, inventory, title));
		event.register(GearContent.GEAR_BENCH_MENU.get(),
				(GearBenchMenu menu, net.minecraft.world.entity.player.Inventory inventory,
						net.minecraft.network.chat.Component title) -> new GearBenchScreen(menu, inventory, title));
	}

	private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The factory ignores the context and builds a new GearBenchRenderer on each call.
		event.registerBlockEntityRenderer(GearContent.GEAR_BENCH_ENTITY.get(),
				context -> new GearBenchRenderer());
	}
}
