package io.github.quavotor.gearworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.gearworks.gear.BoostPayload;
import io.github.quavotor.gearworks.gear.SuitBoost;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/// Rebindable boost key, unbound by default. Each press asks the server for a boost
/// when the suit can fire, and plays a fail click otherwise.
final class BoostKey {
    private static final KeyMapping BOOST = new KeyMapping(
            "key.gearworks.boost",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UNKNOWN,
            GearworksClient.KEYS);

    private BoostKey() {
    }

    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(BOOST);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        var player = Minecraft.getInstance().player;
        while (BOOST.consumeClick()) {
            if (player == null) {
                continue;
            }
            if (SuitBoost.canFire(player)) {
                ClientPacketDistributor.sendToServer(BoostPayload.INSTANCE);
            } else {
                // A press that cannot fire still gets audible feedback.
                player.playSound(SoundEvents.DISPENSER_FAIL, 0.5f, 1.2f);
            }
        }
    }
}
