// Stand-in for NeoForge's ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /// Hands the payload to the host's server player.
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, true, Host.serverPlayer());
    }
}
