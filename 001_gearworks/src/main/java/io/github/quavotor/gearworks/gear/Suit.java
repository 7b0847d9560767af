package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;
import io.github.quavotor.gearworks.level.Curves;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/// A suit's grid, stored energy and the stat totals gathered from the grid.
public final class Suit {
    private Suit() {}

    /// True when the stack is a suit item.
    public static boolean is(ItemStack stack) {
        return stack.getItem() instanceof SuitItem;
    }

    /// The suit's grid, built at its item's [GridSize].
    public static GearGrid<ItemStackTemplate> grid(ItemStack suit) {
        GridSize size = GridSize.of(suit.typeHolder());
        return GearGrid.of(size.width(), size.height(), saved(suit));
    }

    /// Saving a grid is just saving its placements.
    public static void setGrid(ItemStack suit, GearGrid<ItemStackTemplate> grid) {
        suit.set(GearContent.GRID.get(), new GridContents(grid.placements()));
    }

    /// Whether the grid would take another of the upgrade: one copy on the
    /// panel per single-per-suit stat.
    public static boolean admits(GearGrid<ItemStackTemplate> grid, GearUpgrade upgrade) {
        if (!upgrade.stat().onePerSuit()) return true;
        for (var placement : grid.placements()) {
            GearUpgrade placed = GearUpgrade.of(placement.item().typeHolder());
            if (placed != null && placed.stat() == upgrade.stat()) return false;
        }
        return true;
    }

    /// Drops any stored energy above what the batteries now hold.
    public static void keepWhatBatteriesHold(ItemStack suit) {
        int capacity = capacity(suit);
        if (energy(suit) <= capacity) return;
        setEnergy(suit, capacity);
    }

    /// Clamps the suit to its grid and hands whatever no longer fits back to
    /// the player's inventory, or drops it when the inventory is full.
    public static void takeOverflow(Player player, ItemStack suit) {
        GridSize size = GridSize.of(suit.typeHolder());
        List<Placement<ItemStackTemplate>> overflow =
            GearGrid.overflow(size.width(), size.height(), saved(suit));
        if (overflow.isEmpty()) return;
        setGrid(suit, grid(suit)); // save the trim
        for (var placement : overflow) {
            player.getInventory().placeItemBackInInventory(placement.item().create());
        }
    }

    private static List<Placement<ItemStackTemplate>> saved(ItemStack suit) {
        return suit.getOrDefault(GearContent.GRID.get(), GridContents.EMPTY).placements();
    }

    public static int energy(ItemStack suit) {
        return suit.getOrDefault(GearContent.ENERGY.get(), 0);
    }

    static void setEnergy(ItemStack suit, int energy) {
        suit.set(GearContent.ENERGY.get(), energy);
    }

    /// The battery total, capped at the largest int.
    public static int capacity(ItemStack suit) {
        return (int) Math.min(Integer.MAX_VALUE, totals(suit).amount(Stat.BATTERY));
    }

    /// Reads the grid right now.
    public static Totals totals(ItemStack suit) {
        var totals = new Totals();
        for (Placement<ItemStackTemplate> placement : grid(suit).placements()) {
            GearUpgrade upgrade = GearUpgrade.of(placement.item().typeHolder());
            if (upgrade == null) continue;
            // a second copy of a one-per-suit stat buys nothing and draws
            // nothing: the first copy wins on reading order
            if (upgrade.stat().onePerSuit() && totals.has(upgrade.stat())) continue;
            int level = GearUpgrade.level(placement.item());
            totals.add(upgrade.stat(), upgrade.amountAt(level), upgrade.drawAt(level), upgrade.cooldownAt(level));
        }
        return totals;
    }

    /// The suit's total of each stat, read off the grid.
    public static final class Totals {
        private final double[] amounts = new double[Stat.values().length];
        private final long[] draws = new long[Stat.values().length];
        private final int[] upgrades = new int[Stat.values().length];
        private final int[] cooldowns = new int[Stat.values().length];

        private Totals() {}

        private void add(Stat stat, double amount, int draw, int cooldown) {
            amounts[stat.ordinal()] += amount;
            draws[stat.ordinal()] += draw;
            upgrades[stat.ordinal()]++;
            cooldowns[stat.ordinal()] = Math.max(cooldowns[stat.ordinal()], cooldown);
        }

        /// Whether anything on the grid grants the stat.
        public boolean has(Stat stat) {
            return upgrades[stat.ordinal()] > 0;
        }

        public int count(Stat stat) {
            return upgrades[stat.ordinal()];
        }

        /// The stat's consequence, summed across every upgrade that grants it.
        public double amount(Stat stat) {
            return amounts[stat.ordinal()];
        }

        /// What the stat costs to run, by its [Stat.Draw] rule.
        public int draw(Stat stat) {
            long draw = draws[stat.ordinal()];
            int count = upgrades[stat.ordinal()];
            if (stat.draw() == Stat.Draw.SHARED && count > 0) {
                draw = (draw + count - 1) / count; // the average, rounded up
            }
            return (int) Math.min(Integer.MAX_VALUE, draw);
        }

        /// The longest cooldown among the stat's upgrades.
        public int cooldown(Stat stat) {
            return cooldowns[stat.ordinal()];
        }

        /// Whether the stat's effect runs at this charge, by its own draw
        /// rule. A stat with no upgrades never does.
        public boolean canDraw(Stat stat, int energy) {
            return has(stat) && energy > 0 && energy >= draw(stat);
        }

        /// The stat's consequence under its per-suit ceiling.
        public double underCeiling(Stat stat) {
            return Curves.underCeiling(amount(stat), GearworksConfig.ceiling(stat));
        }
    }
}
