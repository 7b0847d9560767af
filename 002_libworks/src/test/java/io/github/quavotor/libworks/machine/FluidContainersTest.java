/*
 * Tests FluidContainers' checks and its moves between a bucket item and a tank. It uses a
 * hand-built bucket fluid handler registered as the item capability for the empty and the lava
 * bucket. drain and fill take the container, the output slot's stack and the tank, and return the
 * new output, or null when nothing moved. A 1500 mB tank against 1000 mB buckets makes the partial
 * cases come up.
 */
package io.github.quavotor.libworks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceStacksResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.junit.jupiter.api.Test;

/** Job 25: buckets drained into and filled from a tank, whole or not at all. */
class FluidContainersTest {
	private static final FluidResource LAVA = FluidResource.of(Fluids.LAVA);

	/** A bucket's fluid handler: 1000 mB of lava in or out, swapping the item. */
	private record Bucket(ItemAccess access) implements ResourceHandler<FluidResource> {
		/**
		 * There is a single slot, and the index is ignored throughout.
		 */
		public int size() {
			return 1;
		}

		public FluidResource getResource(int index) {
			// The fluid is read from the item the access holds at the moment, so a swap shows up
			// at once.
			return access.getResource().getItem() == Items.LAVA_BUCKET ? LAVA : FluidResource.EMPTY;
		}

		public long getAmountAsLong(int index) {
			return getResource(index).isEmpty() ? 0 : 1000;
		}

		public long getCapacityAsLong(int index, FluidResource fluid) {
			return 1000;
		}

		public boolean isValid(int index, FluidResource fluid) {
			return fluid.equals(LAVA);
		}

		/**
		 * Fills only an empty bucket, and only with a full 1000 mB.
		 */
		public int insert(int index, FluidResource fluid, int amount, TransactionContext tx) {
			return swap(Items.BUCKET, fluid, amount, Items.LAVA_BUCKET, tx);
		}

		public int extract(int index, FluidResource fluid, int amount, TransactionContext tx) {
			return swap(Items.LAVA_BUCKET, fluid, amount, Items.BUCKET, tx);
		}

		private int swap(Item from, FluidResource fluid, int amount, Item to, TransactionContext tx) {
			// All or nothing: the item exchange is made inside tx, and 1000 is reported only when
			// it went through. Any shortfall reports 0 and changes nothing.
			return access.getResource().getItem() == from && fluid.equals(LAVA) && amount >= 1000
				&& access.exchange(ItemResource.of(to), 1, tx) == 1 ? 1000 : 0;
		}
	}

	@Test
	void bucketsMoveWholeOrNotAtAll() {
		// Registered for both bucket items, so FluidContainers finds a handler on either.
		new RegisterCapabilitiesEvent().registerItem(Capabilities.Fluid.ITEM, (stack, access) -> new Bucket(access),
			Items.BUCKET, Items.LAVA_BUCKET);
		// One slot with room for 1500 mB, so one bucket fits and a second does not.
		var tank = new ResourceStacksResourceHandler<>(1, FluidResource.EMPTY, null) {
			@Override
			protected int getCapacity(int index, FluidResource fluid) {
				return 1500;
			}
		};
		var lava = new ItemStack(Items.LAVA_BUCKET);
		var bucket = new ItemStack(Items.BUCKET);
		assertTrue(FluidContainers.holds(lava, LAVA::equals) && FluidContainers.takes(bucket, LAVA));
		assertFalse(FluidContainers.holds(bucket, fluid -> true) || FluidContainers.takes(lava, LAVA)
			|| FluidContainers.takes(bucket, FluidResource.of(Fluids.WATER))
			|| FluidContainers.holds(new ItemStack(Items.STONE), fluid -> true));

		// The output already held one empty bucket, and the drained one joins it for a count of 2;
		// the tank now holds 1000 mB.
		assertEquals(2, FluidContainers.drain(lava, bucket, tank).getCount(), "the bucket joins the output");
		assertEquals(Items.LAVA_BUCKET, lava.getItem(), "the caller's stack is kept");
		// 500 mB of room takes no bucket; the output can't stack a lava bucket: both are rolled back.
		assertNull(FluidContainers.drain(lava, ItemStack.EMPTY, tank));
		assertNull(FluidContainers.fill(bucket, lava, tank, LAVA));
		// Still 1000 mB, so neither refused call left a change behind.
		assertEquals(1000, tank.getAmountAsLong(0));
		// With an empty output the fill succeeds and empties the tank.
		assertEquals(Items.LAVA_BUCKET, FluidContainers.fill(bucket, ItemStack.EMPTY, tank, LAVA).getItem());
		assertNull(FluidContainers.fill(bucket, ItemStack.EMPTY, tank, LAVA), "the tank is empty");
	}
}
