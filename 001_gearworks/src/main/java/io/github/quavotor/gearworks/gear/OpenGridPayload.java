/*
 * Network message with no body that asks the server to open the sender's grid menu. Its stream
 * codec writes no bytes and every decode yields the shared INSTANCE. When the message arrives,
 * handle opens GearGridMenu for the sender.
 */
package io.github.quavotor.gearworks.gear;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/// Asks the server to open the player's grid. Empty: the server already
/// knows whose grid it is.
public record OpenGridPayload() implements CustomPacketPayload {
    public static final OpenGridPayload INSTANCE = new OpenGridPayload();

    public static final Type<OpenGridPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("gearworks", "open_grid"));

    public static final StreamCodec<ByteBuf, OpenGridPayload> STREAM_CODEC =
        StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void handle(OpenGridPayload payload, IPayloadContext context) {
        // Only a ServerPlayer opens the menu; a context with any other player is ignored.
        if (context.player() instanceof ServerPlayer player) GearGridMenu.open(player);
    }
}
