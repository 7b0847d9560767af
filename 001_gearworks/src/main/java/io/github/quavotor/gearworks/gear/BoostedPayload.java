/*
 * Announces a boost that already fired and carries its strength, duration in ticks and cooldown.
 * The codec writes these in a fixed order, and the handler replays them on the receiving player's
 * SuitBoost so both sides run the same boost.
 */
package io.github.quavotor.gearworks.gear;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Tells the receiver that a suit boost fired, with its strength, duration and cooldown. */
public record BoostedPayload(double strength, int ticks, int cooldown) implements CustomPacketPayload {
    public static final Type<BoostedPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gearworks", "boosted"));

    /**
     * Wire order is strength as a double, then ticks and cooldown as var ints; decoding reads the
     * same order, so changing one side alone breaks the packet.
     */
    public static final StreamCodec<ByteBuf, BoostedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, BoostedPayload::strength,
            ByteBufCodecs.VAR_INT, BoostedPayload::ticks,
            ByteBufCodecs.VAR_INT, BoostedPayload::cooldown,
            BoostedPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Applies the sent values unchanged rather than working them out again on this side.
     */
    static void handle(BoostedPayload payload, IPayloadContext context) {
        SuitBoost.of(context.player()).fire(payload.strength(), payload.ticks(), payload.cooldown());
    }
}
