/*
 * Defines an empty network message that switches the bore of the lance in the main hand. handle
 * runs cycle for the sending player. cycle can also be called directly; it stores the next bore on
 * the stack and shows the new size only when the bore actually changed.
 */
package io.github.quavotor.gearworks.lance;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks to switch the bore of the lance in the player's main hand, reporting the new size in the overlay.
 */
public record CycleBorePayload() implements CustomPacketPayload {
	public static final CycleBorePayload INSTANCE = new CycleBorePayload();
	public static final CustomPacketPayload.Type<CycleBorePayload> TYPE =
			new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("gearworks", "cycle_bore"));
	/**
	 * Carries no data: every encoded message decodes to the shared INSTANCE.
	 */
	public static final StreamCodec<ByteBuf, CycleBorePayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(CycleBorePayload payload, IPayloadContext context) {
		cycle(context.player());
	}

	public static void cycle(Player player) {
		ItemStack lance = player.getMainHandItem();
		if (!BoreLance.is(lance)) {
			return;
		}
		Bore before = BoreLance.bore(lance);
		Bore after = BoreLance.cycle(lance);
		// A tier whose widest bore is ONE cycles back to ONE, so no message is shown.
		if (after != before) {
			player.sendOverlayMessage(Component.translatable("message.gearworks.bore", after.size()));
		}
	}
}
