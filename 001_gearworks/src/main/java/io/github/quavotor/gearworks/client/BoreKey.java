/*
 * Registers a rebindable key that defaults to B and only acts in game, then drains its queued
 * presses once per client tick. A press is sent to the server as a cycle-bore payload only while a
 * local player exists and holds a bore lance in the main hand. onRegisterKeys must run during key
 * registration for the mapping to report any presses.
 */
package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.gearworks.lance.BoreLance;
import io.github.quavotor.gearworks.lance.CycleBorePayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/// Rebindable bore key (default B). Each press with a bore lance in the main hand asks
/// the server to cycle its bore.
final class BoreKey {
    private static final KeyMapping CYCLE = new KeyMapping(
            "key.gearworks.cycle_bore",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            GearworksClient.KEYS);

    private BoreKey() {
    }

    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(CYCLE);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        // Read once per tick, so every press drained below is checked against the same player.
        var player = Minecraft.getInstance().player;
        // The loop empties every queued press, so three quick presses send three payloads. Presses
        // that fail the check are still consumed and never fire later.
        while (CYCLE.consumeClick()) {
            if (player != null && BoreLance.is(player.getMainHandItem())) {
                ClientPacketDistributor.sendToServer(CycleBorePayload.INSTANCE);
            }
        }
    }
}
