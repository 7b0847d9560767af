package io.github.quavotor.libworks.machine.jade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.ui.IDisplayHelper;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;
import snownee.jade.api.view.ViewGroup;

/// A Jade item-contents provider over the generic NeoForge
/// `Capabilities.Item#BLOCK` contract: it shows every non-empty stack
/// the block's item handler holds and stays silent for anything
/// without the capability.
public final class MachineItems implements IServerExtensionProvider<ItemStack> {
	private final Identifier uid;

	/// Creates an item-contents provider with a stable Jade id.
	public MachineItems(Identifier uid) {
		this.uid = uid;
	}

	@Override
	public @Nullable List<ViewGroup<ItemStack>> getGroups(Accessor<?> accessor) {
		if (!(accessor instanceof BlockAccessor block)) return null;
		ResourceHandler<ItemResource> items = block.getLevel().getCapability(
				Capabilities.Item.BLOCK,
				block.getPosition(),
				null
		);
		if (items == null) return null;
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < items.size(); i++)
			if (!items.getResource(i).isEmpty()) stacks.add(items.getResource(i).toStack(items.getAmountAsInt(i)));
		return List.of(new ViewGroup<>(stacks));
	}

	@Override
	public Identifier getUid() {
		return uid;
	}

	/// The client side: an `ItemView` per stack.
	public static final class Client implements IClientExtensionProvider<ItemStack, ItemView> {
		private final Identifier uid;

		/// Creates the matching client provider.
		public Client(Identifier uid) {
			this.uid = uid;
		}

		@Override
		public List<ClientViewGroup<ItemView>> getClientGroups(
				Accessor<?> accessor,
				List<ViewGroup<ItemStack>> groups
		) {
			return ClientViewGroup.map(
					groups,
					stack -> new ItemView(stack)
							.amountText(IDisplayHelper.get().humanReadableNumber(
									stack.getCount(),
									"",
									false,
									null
							)),
					null
			);
		}

		@Override
		public Identifier getUid() {
			return uid;
		}
	}
}
