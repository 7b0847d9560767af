/*
 * Adds the mod's own lines to an item's tooltip: suit totals for a suit, energy, bore size, lunge
 * level and warnings for a bore lance, and size, level and effect for an upgrade. onTooltip checks
 * the three kinds in turn and appends to the event's own list, so a stack that matches more than
 * one kind gets every matching block in that order. Numbers go through format, which drops the
 * decimal on whole values, and tick counts are turned into seconds first.
 */
package io.github.quavotor.gearworks.client;

import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.GearworksConfig;
import io.github.quavotor.gearworks.gear.Stat;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.lance.BoreLance;
import io.github.quavotor.gearworks.lance.BoreLanceItem;
import io.github.quavotor.gearworks.level.Curves;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

// Adds the mod's tooltip lines: suit totals, bore lance state and upgrade stats.
final class GearTooltips {
	// The generator stats, in display order.
	private static final List<Stat> GENERATORS =
			List.of(Stat.SOLAR, Stat.NUCLEAR, Stat.KINETIC, Stat.COMBUSTION, Stat.METABOLIC);

	private GearTooltips() {
	}

	static void onTooltip(ItemTooltipEvent event) {
		ItemStack stack = event.getItemStack();
		// Empty stacks are skipped before any of the kind checks run.
		if (stack.isEmpty()) {
			return;
		}
		List<Component> lines = event.getToolTip();
		if (Suit.is(stack)) {
			suit(stack, lines);
		}
		if (BoreLance.is(stack)) {
			// The item is cast to BoreLanceItem only after BoreLance.is has accepted the stack.
			lance(stack, (BoreLanceItem) stack.getItem(), lines);
		}
		GearUpgrade upgrade = GearUpgrade.of(stack.typeHolder());
		// A null from GearUpgrade.of means the stack is not an upgrade, so no upgrade lines are
		// added.
		if (upgrade != null) {
			upgrade(upgrade, GearUpgrade.level(stack), lines);
		}
	}

	private static void suit(ItemStack suit, List<Component> lines) {
		// Totals are read once. The FE reading comes first, then one line per generator with a
		// positive amount in GENERATORS order, then a line for each other stat the totals have.
		Suit.Totals totals = Suit.totals(suit);
		lines.add(gray(FeText.reading(suit)));
		for (Stat stat : GENERATORS) {
			if (totals.amount(stat) > 0) {
				lines.add(gray(Component.translatable(
						"tooltip.gearworks." + stat.getSerializedName(),
						format(totals.amount(stat)))));
			}
		}
		// These three are fractions, so the capped value is sent times 100 next to the draw; an
		// underCeiling value of 0.25 is passed as "25".
		for (Stat stat : List.of(Stat.SPEED, Stat.SHIELD, Stat.JUMP)) {
			if (totals.has(stat)) {
				lines.add(gray(Component.translatable(
						"tooltip.gearworks." + stat.getSerializedName(),
						format(totals.underCeiling(stat) * 100), totals.draw(stat))));
			}
		}
		// Reach and boost show their capped value unscaled, while flight is scaled by 100 like
		// speed.
		if (totals.has(Stat.REACH)) {
			lines.add(gray(Component.translatable(
					"tooltip.gearworks.reach", format(totals.underCeiling(Stat.REACH)),
					totals.draw(Stat.REACH))));
		}
		if (totals.has(Stat.NIGHT_VISION)) {
			lines.add(gray(Component.translatable("tooltip.gearworks.night_vision", totals.draw(Stat.NIGHT_VISION))));
		}
		if (totals.has(Stat.FLIGHT)) {
			lines.add(gray(Component.translatable(
					"tooltip.gearworks.flight", format(totals.underCeiling(Stat.FLIGHT) * 100),
					totals.draw(Stat.FLIGHT))));
		}
		// The boost cooldown arrives in ticks and is shown as seconds, so 30 ticks read "1.5".
		if (totals.has(Stat.BOOST)) {
			lines.add(gray(Component.translatable(
					"tooltip.gearworks.boost", format(totals.underCeiling(Stat.BOOST)),
					totals.draw(Stat.BOOST), seconds(totals.cooldown(Stat.BOOST)))));
		}
	}

	private static void lance(ItemStack lance, BoreLanceItem item, List<Component> lines) {
		// The FE reading appears only for a lance that runs on energy, and the configured
		// netherite lance capacity serves as its maximum.
		if (BoreLance.runsOnEnergy(lance)) {
			lines.add(gray(FeText.reading(BoreLance.energy(lance), GearworksConfig.netheriteLanceCapacity())));
		}
		lines.add(gray(Component.translatable("tooltip.gearworks.bore_lance.bore", BoreLance.bore(lance).size())));
		lines.add(gray(Component.translatable("tooltip.gearworks.bore_lance.lunge",
				Component.translatable("enchantment.level." + item.lunge()))));
		// The worn-out check stands apart from the dry/low pair. A lance can show worn out plus
		// one red warning, and dry is checked first, so it wins over low.
		if (BoreLance.wornOut(lance)) {
			lines.add(Component.translatable("tooltip.gearworks.bore_lance.worn_out").withStyle(ChatFormatting.RED));
		}
		// Warn when the lance is dry, or when it runs on energy and cannot afford a lunge.
		if (BoreLance.dry(lance)) {
			lines.add(Component.translatable("tooltip.gearworks.bore_lance.dry").withStyle(ChatFormatting.RED));
		} else if (BoreLance.runsOnEnergy(lance) && !BoreLance.affordsLunge(lance)) {
			lines.add(Component.translatable("tooltip.gearworks.bore_lance.low").withStyle(ChatFormatting.RED));
		}
	}

	/**
	 * Adds size and level lines, then one effect line chosen by the upgrade's stat.
	 */
	private static void upgrade(GearUpgrade upgrade, int level, List<Component> lines) {
		lines.add(gray(Component.translatable("tooltip.gearworks.upgrade.size", upgrade.width(), upgrade.height())));
		lines.add(gray(Component.translatable("tooltip.gearworks.upgrade.level", level)));
		// The effect at this level.
		double amount = upgrade.amountAt(level);
		// As a switch expression with no default, this must name every Stat constant, so a new
		// stat needs a case here or it will not compile.
		MutableComponent text = switch (upgrade.stat()) {
			case BATTERY -> Component.translatable("tooltip.gearworks.upgrade.battery", format(amount));
			case SOLAR, NUCLEAR, KINETIC, COMBUSTION, METABOLIC -> Component.translatable(
					"tooltip.gearworks.upgrade." + upgrade.stat().getSerializedName(), format(amount));
			case SPEED -> Component.translatable(
					"tooltip.gearworks.upgrade.speed", format(amount * 100), upgrade.drawAt(level));
			case SHIELD -> Component.translatable(
					"tooltip.gearworks.upgrade.shield", format(amount * 100), upgrade.drawAt(level));
			case JUMP -> Component.translatable(
					"tooltip.gearworks.upgrade.jump", format(amount * 100), upgrade.drawAt(level));
			case REACH -> Component.translatable(
					"tooltip.gearworks.upgrade.reach", format(amount), upgrade.drawAt(level));
			case NIGHT_VISION -> Component.translatable(
					"tooltip.gearworks.upgrade.night_vision", upgrade.drawAt(level));
			// Flight and boost are capped by Curves.underCeiling against the configured ceiling
			// before display. The other stats show the raw amount at this level.
			case FLIGHT -> Component.translatable("tooltip.gearworks.upgrade.flight",
					format(Curves.underCeiling(amount, GearworksConfig.ceiling(Stat.FLIGHT)) * 100),
					upgrade.drawAt(level));
			case BOOST -> Component.translatable(
					"tooltip.gearworks.upgrade.boost",
					format(Curves.underCeiling(amount, GearworksConfig.ceiling(Stat.BOOST))),
					upgrade.drawAt(level), seconds(upgrade.cooldownAt(level)));
		};
		lines.add(gray(text));
	}

	private static Component gray(MutableComponent line) {
		return line.withStyle(ChatFormatting.GRAY);
	}

	private static String seconds(int ticks) {
		// There are 20 ticks per second: 40 ticks give "2" and 30 give "1.5".
		return format(ticks / 20.0);
	}

	// Whole numbers read whole ("2", "30"); fractions keep one decimal.
	private static String format(double value) {
		// Math.rint leaves only whole values unchanged, so 2.0 prints "2" and 2.5 prints "2.5".
		// Locale.ROOT keeps the decimal point a dot in every player locale.
		return value == Math.rint(value) ? Long.toString((long) value) : String.format(Locale.ROOT, "%.1f", value);
	}
}
