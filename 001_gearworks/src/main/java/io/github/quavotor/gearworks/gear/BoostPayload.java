/*
 * Empty client-to-server request that the sending player's suit boost fire. It carries no data, so
 * its codec writes nothing and decodes to one shared instance, and the handler simply fires the
 * boost for the player it came from.
 */
package io.github.quavotor.gearworks.gear;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The client's boost request, handled by firing the sender's suit boost. */
public record BoostPayload() implements CustomPacketPayload {
    /**
     * Single shared instance, since the record has no fields.
     */
    public static final BoostPayload INSTANCE = new BoostPayload();

    public static final Type<BoostPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("gearworks", "boost"));

    public static final StreamCodec<ByteBuf, BoostPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Fires for the sender; whether a boost is allowed is up to SuitBoost.fire.
     */
    static void handle(BoostPayload payload, IPayloadContext context) {
        SuitBoost.fire(context.player());
    }
}
