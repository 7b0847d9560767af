package io.github.quavotor.libworks.machine;

import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * Fluid moves between a fluid tank and a fluid container item, fill and drain as two directions
 * of one transactional move. A move that can't transfer the container's whole contents (or fill
 * its whole room) is rolled back and returns {@code null}.
 */
public final class FluidContainers {

	private FluidContainers() {
	}

	/** Drains one of {@code container} into {@code tank}; returns the resulting output stack
	 *  ({@code output} plus the emptied container), or {@code null} if nothing moved whole. */
	public static @Nullable ItemStack drain(ItemStack container, ItemStack output, ResourceHandler<FluidResource> tank) {
		return move(container, output, tank, null);
	}

	/** Fills one of {@code container} from {@code tank} with {@code fluid}; returns the resulting
	 *  output stack, or {@code null} if the container couldn't be filled whole. */
	public static @Nullable ItemStack fill(
		ItemStack container, ItemStack output, ResourceHandler<FluidResource> tank, FluidResource fluid
	) {
		return move(container, output, tank, fluid);
	}

	/** Whether {@code stack} holds a non-zero amount of a fluid {@code fluid} accepts. A stack
	 *  without the capability holds nothing. */
	public static boolean holds(ItemStack stack, Predicate<FluidResource> fluid) {
		var fluids = fluidsIn(stack);
		if (fluids == null) {
			return false;
		}
		for (int index = 0; index < fluids.size(); index++) {
			if (fluids.getAmountAsLong(index) > 0 && fluid.test(fluids.getResource(index))) {
				return true;
			}
		}
		return false;
	}

	/** Whether {@code stack} is empty and has some slot that can take {@code fluid}. A stack
	 *  without the capability takes nothing. */
	public static boolean takes(ItemStack stack, FluidResource fluid) {
		var fluids = fluidsIn(stack);
		if (fluids == null || !ResourceHandlerUtil.isEmpty(fluids)) {
			return false;
		}
		for (int index = 0; index < fluids.size(); index++) {
			if (fluids.getCapacityAsLong(index, fluid) > 0 && fluids.isValid(index, fluid)) {
				return true;
			}
		}
		return false;
	}

	/// Drains when {@code filling} is null, otherwise fills with {@code filling}; commits only
	/// when exactly the container's whole contents (or whole room) moved.
	private static @Nullable ItemStack move(
		ItemStack container, ItemStack output, ResourceHandler<FluidResource> tank, @Nullable FluidResource filling
	) {
		if (container.isEmpty()) {
			return null;
		}
		// Works on copies: slot 0 holds one container, slot 1 the output; the caller's stacks
		// are left untouched.
		var slots = new ItemStacksResourceHandler(NonNullList.of(ItemStack.EMPTY, container.copyWithCount(1), output.copy()));
		var fluids = new SlotsAccess(slots).getCapability(Capabilities.Fluid.ITEM);
		if (fluids == null) {
			return null;
		}
		var whole = filling == null ? held(fluids) : room(fluids, filling);
		try (var transaction = Transaction.openRoot()) {
			int moved = filling == null
				? ResourceHandlerUtil.move(fluids, tank, resource -> true, Integer.MAX_VALUE, transaction)
				: ResourceHandlerUtil.move(tank, fluids, filling::equals, Integer.MAX_VALUE, transaction);
			if (moved <= 0 || moved != whole) {
				return null;
			}
			transaction.commit();
		}
		return slots.getResource(1).toStack(slots.getAmountAsInt(1));
	}

	/** The total amount held across the handler. */
	private static long held(ResourceHandler<FluidResource> fluids) {
		long held = 0;
		for (int index = 0; index < fluids.size(); index++) {
			held += fluids.getAmountAsLong(index);
		}
		return held;
	}

	/** The free room for {@code fluid} across the handler's slots that accept it. */
	private static long room(ResourceHandler<FluidResource> fluids, FluidResource fluid) {
		long room = 0;
		for (int index = 0; index < fluids.size(); index++) {
			if (fluids.isValid(index, fluid)) {
				room += fluids.getCapacityAsLong(index, fluid) - fluids.getAmountAsLong(index);
			}
		}
		return room;
	}

	/** The fluid handler of a one-item copy of {@code stack}, or {@code null} if empty or absent. */
	private static @Nullable ResourceHandler<FluidResource> fluidsIn(ItemStack stack) {
		return stack.isEmpty()
			? null
			: ItemAccess.forStack(stack.copyWithCount(1)).getCapability(Capabilities.Fluid.ITEM);
	}

	/// Item access over a slot pair: reads and extracts from slot 0 (the container), inserts
	/// into slot 1 (the output).
	private record SlotsAccess(ItemStacksResourceHandler slots) implements ItemAccess {

		@Override
		public ItemResource getResource() {
			return slots.getResource(0);
		}

		@Override
		public int getAmount() {
			return slots.getAmountAsInt(0);
		}

		@Override
		public int insert(ItemResource resource, int amount, TransactionContext transaction) {
			return slots.insert(1, resource, amount, transaction);
		}

		@Override
		public int extract(ItemResource resource, int amount, TransactionContext transaction) {
			return slots.extract(0, resource, amount, transaction);
		}
	}
}
