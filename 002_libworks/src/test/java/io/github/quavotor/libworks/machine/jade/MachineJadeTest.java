/*
 * Tests the libworks Jade providers against a plain block entity placed in the server level.
 * MachineItems reads the machine's item capability, MachineTanks reads its tanks through the given
 * getter, and MachineReport writes one value into Jade's server data with a codec. Each has a
 * Client counterpart that turns what the server side produced into item views, fluid views or
 * tooltip lines. A second accessor one block above, where no machine stands, checks that the
 * providers add nothing there.
 */
package io.github.quavotor.libworks.machine.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.quavotor.libworks.machine.Tank;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.Host;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

import org.junit.jupiter.api.Test;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.config.IPluginConfig;

/** Job 26: Jade's server side reads a machine; the client turns what was sent into views and lines. */
class MachineJadeTest {
	/**
	 * An empty valid-block set is enough because the machine is built directly here rather than
	 * placed by a block.
	 */
	private static final BlockEntityType<Machine> TYPE = new BlockEntityType<>((pos, state) -> new Machine(pos), Set.of());

	private static final class Machine extends BlockEntity {
		final ItemStacksResourceHandler items = new ItemStacksResourceHandler(3);
		/**
		 * An input tank holding 500 of 4000 mB of water, with a title key, and an empty output
		 * tank with no title.
		 */
		final List<Tank> tanks = List.of(new Tank("in", new FluidStack(Fluids.WATER, 500), 4000, "tank.demo.in"),
			new Tank("out", new FluidStack(Fluids.EMPTY, 0), 1000, null));

		Machine(BlockPos pos) {
			super(TYPE, pos, Blocks.STONE.defaultBlockState());
		}
	}

	@Test
	void serverDataBecomesViewsAndLinesOnTheClient() {
		// The items provider reads the machine through this capability, which returns the
		// machine's own handler for every side.
		new RegisterCapabilitiesEvent().registerBlockEntity(Capabilities.Item.BLOCK, TYPE, (machine, side) -> machine.items);
		var pos = new BlockPos(4, 64, 4);
		var machine = new Machine(pos);
		machine.items.set(0, ItemResource.of(Items.IRON_INGOT), 12);
		// Slot 1 stays empty, and the views below list only the two filled slots.
		machine.items.set(2, ItemResource.of(Items.DIAMOND), 3);
		Host.serverLevel().setBlockEntity(machine);
		var looked = new BlockAccessor(Host.serverLevel(), pos);
		var elsewhere = new BlockAccessor(Host.serverLevel(), pos.above());
		var id = Identifier.fromNamespaceAndPath("demo", "machine");

		var items = new MachineItems(id);
		var itemViews = new MachineItems.Client(id).getClientGroups(looked, items.getGroups(looked)).getFirst().views;
		assertEquals(List.of(Items.IRON_INGOT, Items.DIAMOND), itemViews.stream().map(view -> view.item.getItem()).toList());
		assertEquals(List.of("12", "3"), itemViews.stream().map(view -> view.amountText).toList());

		var tanks = new MachineTanks<>(id, Machine.class, m -> m.tanks);
		var tankGroups = new MachineTanks.Client(id).getClientGroups(looked, tanks.getGroups(looked));
		assertEquals(2, tankGroups.size(), "one group a tank");
		assertEquals("tank.demo.in", tankGroups.getFirst().title.getString());
		// A tank given no title key yields a group with no title.
		assertNull(tankGroups.getLast().title);
		var water = tankGroups.get(0).views.getFirst().fluid;
		assertEquals(List.of(Fluids.WATER, 500L), List.of(water.type(), water.amount()));

		// Reports the amount in slot 0, which is 12, sent as a variable-length int.
		var report = new MachineReport<>(id, Machine.class, m -> m.items.getAmountAsInt(0), ByteBufCodecs.VAR_INT.cast());
		report.appendServerData(looked.getServerData(), looked);
		// Also writes for the empty position, so the check below can show that it adds no key
		// there.
		report.appendServerData(elsewhere.getServerData(), elsewhere);
		var lines = new ArrayList<Component>();
		// The client reads the value back and lets the given lambda turn it into a line.
		new MachineReport.Client<>(report, (ingots, tooltip) -> tooltip.add(Component.literal(ingots + " ingots")))
			.appendTooltip(lines::add, looked, new IPluginConfig() {});
		assertEquals(List.of("12 ingots"), lines.stream().map(Component::getString).toList());

		// Nothing is said of another block.
		assertEquals(Set.of(), elsewhere.getServerData().keySet());
		assertNull(items.getGroups(elsewhere));
		assertNull(tanks.getGroups(elsewhere));
	}
}
