/*
 * Registers the J key for opening the suit grid and drains its queued presses after each client
 * tick. A press sends the open request to the server only while the local player wears a suit in
 * the chest slot.
 */
package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.gearworks.gear.OpenGridPayload;
import io.github.quavotor.gearworks.gear.Suit;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

// The key that opens the worn suit's grid: asks the server to open it while a suit is worn.
final class GridKey {
	/**
	 * Active only in the IN_GAME context, with J as its default binding, filed under the mod's
	 * shared key category.
	 */
	private static final KeyMapping OPEN = new KeyMapping(
			"key.gearworks.open_grid", KeyConflictContext.IN_GAME, KeyModifier.NONE,
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, GearworksClient.KEYS);

	private GridKey() {
	}

	static void onRegisterKeys(RegisterKeyMappingsEvent event) {
		event.register(OPEN);
	}

	static void onClientTick(ClientTickEvent.Post event) {
		LocalPlayer player = Minecraft.getInstance().player;
		// The server opens the actual container.
		while (OPEN.consumeClick()) {
			if (player != null && Suit.is(player.getItemBySlot(EquipmentSlot.CHEST))) {
				ClientPacketDistributor.sendToServer(OpenGridPayload.INSTANCE);
			}
		}
	}
}
