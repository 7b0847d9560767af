/*
 * Collects the stack-level operations every lance feature goes through: reading and switching the
 * bore stored in a data component, and keeping the stored-energy component for tiers that run on
 * energy. Most energy methods check runsOnEnergy first, so on other tiers they read 0 or do
 * nothing, while durability tiers answer affordability through their tier's holds. BoreBreaker,
 * the lunge code and suit charging all meet here. fill and charge add energy through the item
 * capability, whereas spend writes the component directly.
 */
package io.github.quavotor.gearworks.lance;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.level.LanceCharge;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Queries and actions on a bore lance stack: its bore, its stored energy and what it can pay for.
 */
public final class BoreLance {
	/** Blocks tagged as mineable with the bore lance. */
	public static final TagKey<Block> MINEABLE = TagKey.create(
			Registries.BLOCK, Identifier.fromNamespaceAndPath("gearworks", "mineable/bore_lance"));

	private BoreLance() {}

	public static boolean is(ItemStack stack) {
		return stack.getItem() instanceof BoreLanceItem;
	}

	/** The lance's current bore, capped to its tier's widest; the widest when none is set. */
	public static Bore bore(ItemStack lance) {
		Bore widest = tier(lance).widest();
		// A stored bore wider than the tier allows is read back capped, so FIVE on a tier whose
		// widest is THREE reads as THREE. Only cycle rewrites the stored value.
		return lance.getOrDefault(GearContent.BORE.get(), widest).within(widest);
	}

	/** Switches the lance to its next bore, wrapping to the tier's widest after the smallest, and returns it. */
	public static Bore cycle(ItemStack lance) {
		// Stores the switched bore explicitly, so later reads no longer rely on the default.
		Bore next = bore(lance).next(tier(lance).widest());
		lance.set(GearContent.BORE.get(), next);
		return next;
	}

	public static boolean wornOut(ItemStack lance) {
		return tier(lance).wornOut(lance);
	}

	/** Whether {@code lance} is a lance whose tier runs on FE. */
	public static boolean runsOnEnergy(ItemStack lance) {
		return is(lance) && tier(lance).upkeep() == BoreLanceItem.Upkeep.ENERGY;
	}

	public static int energy(ItemStack lance) {
		// Reads the component directly; returns 0 when it is absent or when the stack is not an
		// energy-tier lance.
		return runsOnEnergy(lance) ? lance.getOrDefault(GearContent.ENERGY.get(), 0) : 0;
	}

	/**
	 * Inserts up to {@code fe} into the lance through its energy capability, returning what went in (0 for anything
	 * but an energy-tier lance, or when {@code fe} isn't positive).
	 */
	public static int fill(ItemStack lance, int fe) {
		// The capability is looked up only for an energy-tier lance when there is a positive
		// amount to insert.
		EnergyHandler handler =
				runsOnEnergy(lance) && fe > 0 ? ItemAccess.forStack(lance).getCapability(Capabilities.Energy.ITEM) : null;
		if (handler == null) {
			return 0;
		}
		// The handler decides how much fits. Committing the root transaction makes that amount
		// final, and returning it lets callers debit the source by exactly what went in.
		try (Transaction transaction = Transaction.openRoot()) {
			int added = handler.insert(fe, transaction);
			transaction.commit();
			return added;
		}
	}

	/**
	 * Moves energy from the suit into every energy-tier lance the player holds, as much as {@link LanceCharge#transfer}
	 * allows. Returns the suit's remaining energy.
	 */
	public static int charge(Player player, int suitEnergy, int suitCapacity) {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack lance = player.getItemInHand(hand);
			if (runsOnEnergy(lance)) {
				// The move is limited by the lance's current energy and by the configured
				// capacity, rate and reserve. It is computed separately for each hand, using the
				// suit energy left after the previous hand.
				int moved = LanceCharge.transfer(
						suitEnergy, suitCapacity, energy(lance),
						GearworksConfig.netheriteLanceCapacity(), GearworksConfig.netheriteLanceChargeRate(),
						GearworksConfig.netheriteLanceChargeReserve());
				// Debits only what fill accepted, which can be less than moved.
				suitEnergy -= fill(lance, moved);
			}
		}
		return suitEnergy;
	}

	/** Draws {@code fe} off an energy-tier lance, flooring at empty. No-op for anything but an energy-tier lance. */
	static void spend(ItemStack lance, int fe) {
		if (runsOnEnergy(lance) && fe > 0) {
			// Writes the component directly rather than through the capability. For example, 300
			// stored minus a cost of 500 leaves 0.
			lance.set(GearContent.ENERGY.get(), Math.max(0, energy(lance) - fe));
		}
	}

	/** Whether {@code lance} can't pay a single bore. Always `false` for anything but an energy-tier lance. */
	public static boolean dry(ItemStack lance) {
		return runsOnEnergy(lance)
				&& !tier(lance).holds(lance, Math.max(1, GearworksConfig.netheriteLanceBoreEnergy()));
	}

	/** Whether the lance is still in {@code player}'s main hand, not empty, and its tier still holds {@code fe}. */
	public static boolean lasts(ItemStack lance, Player player, int fe) {
		// An identity comparison, so a copy of the stack or a lance moved by a hand swap fails the
		// check, which stops a bore partway.
		if (player.getMainHandItem() != lance || lance.isEmpty()) {
			return false;
		}
		return tier(lance).holds(lance, fe);
	}

	/** Draws the tier's lunge energy off an energy-tier lance. */
	static void payForLunge(ItemStack lance) {
		spend(lance, tier(lance).lungeEnergy());
	}

	/** Whether {@code lance} is an energy-tier lance that still holds the energy for a lunge. */
	public static boolean affordsLunge(ItemStack lance) {
		// lungeOf is positive only when the tier has a lunge level and the lance holds its lunge
		// energy.
		return runsOnEnergy(lance) && tier(lance).lungeOf(lance) > 0;
	}

	public static boolean breaks(ItemStack lance, Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// A negative destroy speed marks an unbreakable block, so those blocks and air are never
		// bored.
		return !state.isAir() && state.getDestroySpeed(level, pos) >= 0.0F && lance.isCorrectToolForDrops(state);
	}

	/** Whether the lance's tool component has a rule marking {@code state} as not correct for drops. */
	public static boolean beyondTier(ItemStack lance, BlockState state) {
		Tool tool = lance.get(DataComponents.TOOL);
		if (tool == null) {
			return false;
		}
		for (Tool.Rule rule : tool.rules()) {
			// Only rules that explicitly set correctForDrops to false count; rules that set it to
			// true or leave it unset are ignored.
			if (rule.correctForDrops().equals(Optional.of(false)) && state.is(rule.blocks())) {
				return true;
			}
		}
		return false;
	}

	private static BoreLanceItem tier(ItemStack lance) {
		// Throws ClassCastException for any other item. Of the callers here, only runsOnEnergy
		// guards with is().
		return (BoreLanceItem) lance.getItem();
	}
}
