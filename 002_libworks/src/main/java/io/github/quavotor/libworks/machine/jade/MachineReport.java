package io.github.quavotor.libworks.machine.jade;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.StreamServerDataProvider;
import snownee.jade.api.config.IPluginConfig;

/// A Jade provider that syncs a small report read off the server
/// block entity through a stream codec; the matching [Client] turns
/// the decoded report into tooltip lines.
/// @param <B> The block-entity type whose state the report reads.
/// @param <D> The report type (a record is convenient).
public final class MachineReport<B extends BlockEntity, D>
		implements StreamServerDataProvider<BlockAccessor, D> {
	private final Identifier uid;
	private final Class<B> type;
	private final Function<B, D> read;
	private final StreamCodec<RegistryFriendlyByteBuf, D> codec;

	/// Creates a report provider for one block-entity type.
	public MachineReport(
			Identifier uid,
			Class<B> type,
			Function<B, D> read,
			StreamCodec<RegistryFriendlyByteBuf, D> codec
	) {
		this.uid = uid;
		this.type = type;
		this.read = read;
		this.codec = codec;
	}

	@Override
	public @Nullable D streamData(BlockAccessor accessor) {
		return type.isInstance(accessor.getBlockEntity())
				? read.apply(type.cast(accessor.getBlockEntity()))
				: null;
	}

	@Override
	public StreamCodec<RegistryFriendlyByteBuf, D> streamCodec() {
		return codec;
	}

	@Override
	public Identifier getUid() {
		return uid;
	}

	/// The client side: adapts a lines function onto the Jade provider
	/// id.
	/// @param <D> The report type, shared with the matching server
	///            provider.
	public static final class Client<D> implements IBlockComponentProvider {
		private final MachineReport<?, D> report;
		private final BiConsumer<D, ITooltip> lines;

		/// Creates a client provider over a lines renderer.
		public Client(MachineReport<?, D> report, BiConsumer<D, ITooltip> lines) {
			this.report = report;
			this.lines = lines;
		}

		@Override
		public void appendTooltip(
				ITooltip tooltip,
				BlockAccessor accessor,
				IPluginConfig config
		) {
			report.decodeFromData(accessor)
					.ifPresent(data -> lines.accept(data, tooltip));
		}

		@Override
		public Identifier getUid() {
			return report.getUid();
		}
	}
}
