package io.github.quavotor.libworks.machine.jade;

import io.github.quavotor.libworks.machine.Tank;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.FluidView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ViewGroup;

/// A Jade extension provider that contributes every [Tank] of a block
/// as its own `FluidView` group — so several same-kind tanks read
/// individually — and contributes nothing for blocks of another type.
/// @param <B> The block-entity type that carries the tanks.
public final class MachineTanks<B extends BlockEntity> implements IServerExtensionProvider<FluidView.Data> {
	private static final String TITLE = "libworks_title";
	private final Identifier uid;
	private final Class<B> type;
	private final Function<B, List<Tank>> tanks;

	/// Creates a tank-contents provider for one block-entity type.
	public MachineTanks(
			Identifier uid,
			Class<B> type,
			Function<B, List<Tank>> tanks
	) {
		this.uid = uid;
		this.type = type;
		this.tanks = tanks;
	}

	@Override
	public @Nullable List<ViewGroup<FluidView.Data>> getGroups(Accessor<?> accessor) {
		if (!(accessor instanceof BlockAccessor block) || !type.isInstance(block.getBlockEntity()))
			return null;
		return groups(tanks.apply(type.cast(block.getBlockEntity())));
	}

	@Override
	public Identifier getUid() {
		return uid;
	}

	static List<ViewGroup<FluidView.Data>> groups(List<Tank> tanks) {
		return tanks.stream().map(MachineTanks::group).toList();
	}

	private static ViewGroup<FluidView.Data> group(Tank tank) {
		JadeFluidObject shown = tank.fluid().isEmpty()
				? JadeFluidObject.empty()
				: JadeFluidObject.of(
						tank.fluid().getFluid(),
						tank.fluid().getAmount(),
						tank.fluid().getComponentsPatch()
				);
		// The tank's title key, if any, travels in the group's extra data.
		Optional<CompoundTag> extra = Optional.ofNullable(tank.titleKey()).map(key -> {
			CompoundTag tag = new CompoundTag();
			tag.putString(TITLE, key);
			return tag;
		});
		return new ViewGroup<>(
				List.of(new FluidView.Data(shown, tank.capacity())),
				Optional.of(tank.id()),
				extra
		);
	}

	static Optional<String> titleKey(ViewGroup<?> group) {
		return group.getExtraData().getString(TITLE);
	}

	/// The client side: one `FluidView` per tank, titled by its
	/// translatable key when the tank declared one.
	public static final class Client implements IClientExtensionProvider<FluidView.Data, FluidView> {
		private final Identifier uid;

		/// Creates the matching client provider.
		public Client(Identifier uid) {
			this.uid = uid;
		}

		@Override
		public List<ClientViewGroup<FluidView>> getClientGroups(
				Accessor<?> accessor,
				List<ViewGroup<FluidView.Data>> groups
		) {
			return ClientViewGroup.map(
					groups,
					FluidView::readDefault,
					(group, view) -> titleKey(group).ifPresent(
							key -> view.title = Component.translatable(key)
					)
			);
		}

		@Override
		public Identifier getUid() {
			return uid;
		}
	}
}
