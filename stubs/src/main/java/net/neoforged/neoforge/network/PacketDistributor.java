// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /// Hands the payload to the client's player, when a client is up.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var client = Minecraft.getInstance().player;
        if (client != null) {
            PayloadRegistrar.deliver(payload, false, client);
        }
    }
}
