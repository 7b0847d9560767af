/*
 * Represents one lance tier as an item and sends the game's durability, enchantment and mining
 * hooks through the tier's Upkeep. Mining either feeds BoreBreaker or, while LungeBoring is
 * breaking, charges the lunge-boring cost instead. The built-in lunge level is reported as an
 * enchantment only while the lance can pay for it, so it drops to 0 when the lance can no longer
 * pay. Upkeep holds the per-tier differences: WEARS_OUT caps damage one point short of breaking,
 * ENERGY measures affordability in stored FE and refuses unbreaking and mending, and BREAKS keeps
 * the defaults.
 */
package io.github.quavotor.gearworks.lance;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearworksConfig;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A bore lance tier: the widest bore it can cut, its built-in lunge level and how it is kept up ({@link Upkeep}).
 */
public final class BoreLanceItem extends Item {
	private final Bore widest;
	private final int lunge;
	private final Upkeep upkeep;

	public BoreLanceItem(Item.Properties properties, Bore widest, int lunge, Upkeep upkeep) {
		super(properties);
		this.widest = widest;
		this.lunge = lunge;
		this.upkeep = upkeep;
	}

	public Bore widest() {
		return widest;
	}

	public int lunge() {
		return lunge;
	}

	public Upkeep upkeep() {
		return upkeep;
	}

	boolean wornOut(ItemInstance stack) {
		return upkeep.wornOut(stack);
	}

	/** Whether the lance still carries {@code fe}; tiers not running on energy only check for wear. */
	boolean holds(ItemInstance stack, int fe) {
		return upkeep.holds(stack, fe);
	}

	/** The tier's lunge level while the lance can pay a lunge, otherwise 0. */
	int lungeOf(ItemInstance stack) {
		// For tiers that don't run on energy, holds ignores fe, so the lunge level stays until the
		// lance is worn out.
		return holds(stack, lungeEnergy()) ? lunge : 0;
	}

	/** The energy one lunge costs: the lunge level times the configured lunge energy, clamped to the int range. */
	int lungeEnergy() {
		// The long product avoids int overflow: a lunge level of 3 times a configured
		// 1,000,000,000 is 3,000,000,000, which is clamped to 2,147,483,647.
		return (int) Math.min(Integer.MAX_VALUE, (long) lunge * GearworksConfig.netheriteLanceLungeEnergy());
	}

	@Override
	public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity owner) {
		// Blocks broken by lunge boring skip both the default mining damage and the bore, paying
		// their configured durability and energy cost instead.
		if (LungeBoring.breaking()) {
			stack.hurtAndBreak(GearworksConfig.lungeBoringCost(), owner, EquipmentSlot.MAINHAND);
			BoreLance.spend(stack, GearworksConfig.netheriteLanceLungeBoringEnergy());
			return true;
		}
		// Applies the default mining damage first, then starts or charges the bore. Only players
		// bore.
		boolean mined = super.mineBlock(stack, level, state, pos, owner);
		if (owner instanceof ServerPlayer player) {
			BoreBreaker.mined(stack, player, pos, state);
		}
		return mined;
	}

	/**
	 * The durability damage the lance actually takes, as its tier's upkeep decides: {@link Upkeep#WEARS_OUT} stops
	 * one point short of breaking, the other tiers take it as is.
	 */
	@Override
	public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, @Nullable T entity, Consumer<Item> onBroken) {
		// Worked case for WEARS_OUT: with max damage 100, current damage 97 and amount 5, the
		// result is min(5, 100 - 1 - 97) = 2, leaving damage at 99.
		return upkeep.damage(stack, amount);
	}

	/**
	 * Lunge always reports the tier's built-in level while the lance can pay for it, 0 otherwise; other enchantments
	 * are read as usual.
	 */
	@Override
	public int getEnchantmentLevel(ItemInstance stack, Holder<Enchantment> enchantment) {
		if (enchantment.is(Enchantments.LUNGE)) {
			return lungeOf(stack);
		}
		return super.getEnchantmentLevel(stack, enchantment);
	}

	@Override
	public ItemEnchantments getAllEnchantments(ItemStack stack, HolderLookup.RegistryLookup<Enchantment> lookup) {
		ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(super.getAllEnchantments(stack, lookup));
		// Overwrites whatever lunge level the stack carries with the built-in level, or with 0
		// when the lance can't pay.
		enchantments.set(lookup.getOrThrow(Enchantments.LUNGE), lungeOf(stack));
		return enchantments.toImmutable();
	}

	/** Lunge is built in and never applied; other enchantments must be taken by the tier's upkeep. */
	@Override
	public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
		// Refusing LUNGE means the reported lunge level only ever comes from lungeOf.
		return !enchantment.is(Enchantments.LUNGE) && upkeep.takes(enchantment) && super.supportsEnchantment(stack, enchantment);
	}

	/** A change of stored energy alone doesn't reset block breaking. */
	@Override
	public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
		// Returning false when only energy differs keeps mining progress across an energy spend or
		// charge.
		return !sameButForEnergy(oldStack, newStack);
	}

	/** A change of stored energy alone doesn't play the re-equip animation. */
	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return slotChanged || !sameButForEnergy(oldStack, newStack);
	}

	private static boolean sameButForEnergy(ItemStack a, ItemStack b) {
		// Copies a's energy onto a copy of b, so the comparison ignores a difference in energy
		// alone and leaves b itself unchanged.
		ItemStack withAsEnergy = b.copy();
		withAsEnergy.set(GearContent.ENERGY.get(), a.get(GearContent.ENERGY.get()));
		return ItemStack.isSameItemSameComponents(a, withAsEnergy);
	}

	/** How a tier is kept up. */
	public enum Upkeep {
		/** Ordinary durability: damage is taken as is. */
		BREAKS,
		/** Durability that stops one point short of breaking; the lance is worn out at that point. */
		WEARS_OUT {
			@Override
			boolean wornOut(ItemInstance stack) {
				int max = stack.getOrDefault(DataComponents.MAX_DAMAGE, 0);
				// With max damage 100, damage 99 counts as worn out. A stack without max damage is
				// never worn out.
				return max > 0 && stack.getOrDefault(DataComponents.DAMAGE, 0) >= max - 1;
			}

			@Override
			int damage(ItemStack stack, int amount) {
				// The outer max keeps the result non-negative when the damage is already at or
				// past max - 1.
				return Math.max(0, Math.min(amount, stack.getMaxDamage() - 1 - stack.getDamageValue()));
			}
		},
		/** Runs on stored FE; unbreaking and mending don't apply. */
		ENERGY {
			@Override
			boolean holds(ItemInstance stack, int fe) {
				// A missing component counts as 0 FE, so a cost of 0 or less always holds.
				return stack.getOrDefault(GearContent.ENERGY.get(), 0) >= fe;
			}

			@Override
			boolean takes(Holder<Enchantment> enchantment) {
				return !enchantment.is(Enchantments.UNBREAKING) && !enchantment.is(Enchantments.MENDING);
			}
		};

		boolean wornOut(ItemInstance stack) {
			return false;
		}

		/** Whether the lance still carries {@code fe}; by default, whether it isn't worn out. */
		boolean holds(ItemInstance stack, int fe) {
			// Tiers that don't run on energy ignore fe, so any cost holds until the lance is worn
			// out. BREAKS never reports worn out, so for that tier this always holds.
			return !wornOut(stack);
		}

		int damage(ItemStack stack, int amount) {
			return amount;
		}

		boolean takes(Holder<Enchantment> enchantment) {
			return true;
		}
	}
}
