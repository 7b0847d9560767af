package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.grid.GearGrid;
import io.github.quavotor.gearworks.grid.Placement;
import io.github.quavotor.gearworks.level.Curves;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * What is true of any suit in any world: is it one, what is in it, what does
 * it add up to, and what is its energy.
 *
 * <p>The totals are derived from the grid, never stored. Ask again after the
 * grid changes and you get the new answer. Only the energy the suit holds is
 * saved state.
 */
public final class Gear {
    private Gear() {}

    /** Whether this stack is a suit at all. */
    public static boolean is(ItemStack stack) {
        return stack.getItem() instanceof GearItem;
    }

    /** The grid a suit carries: its dimensions from the suit, its contents from the stack. */
    public static GearGrid<ItemStackTemplate> grid(ItemStack suit) {
        GridSize size = GridSize.of(suit.typeHolder());
        return GearGrid.of(size.width(), size.height(), saved(suit));
    }

    /** Write a grid's placements back to the suit. */
    public static void setGrid(ItemStack suit, GearGrid<ItemStackTemplate> grid) {
        suit.set(GearContent.GRID.get(), new GridContents(grid.placements()));
    }

    /**
     * Whether this one more upgrade belongs in the suit, stat by stat: a stat
     * that is one per suit is refused when the grid already holds it.
     */
    public static boolean admits(GearGrid<ItemStackTemplate> grid, GearUpgrade upgrade) {
        if (!upgrade.stat().onePerSuit()) {
            return true;
        }
        for (Placement<ItemStackTemplate> placement : grid.placements()) {
            GearUpgrade placed = GearUpgrade.of(placement.item().typeHolder());
            if (placed != null && placed.stat() == upgrade.stat()) {
                return false;
            }
        }
        return true;
    }

    /** Lower the stored energy to what the suit's batteries can hold now. */
    public static void keepWhatBatteriesHold(ItemStack suit) {
        int capacity = capacity(suit);
        if (energy(suit) > capacity) {
            setEnergy(suit, capacity);
        }
    }

    /**
     * Move whatever no longer fits the suit's grid back into the player's
     * inventory. No-op when nothing spilled; otherwise the grid is rewritten
     * to what stayed.
     */
    public static void takeOverflow(Player player, ItemStack suit) {
        GridSize size = GridSize.of(suit.typeHolder());
        List<Placement<ItemStackTemplate>> overflow = GearGrid.overflow(size.width(), size.height(), saved(suit));
        if (overflow.isEmpty()) {
            return;
        }
        setGrid(suit, grid(suit));
        for (Placement<ItemStackTemplate> placement : overflow) {
            player.getInventory().placeItemBackInInventory(placement.item().create());
        }
    }

    private static List<Placement<ItemStackTemplate>> saved(ItemStack suit) {
        return suit.getOrDefault(GearContent.GRID.get(), GridContents.EMPTY).placements();
    }

    /** The energy the suit holds, in raw units. */
    public static int energy(ItemStack suit) {
        return suit.getOrDefault(GearContent.ENERGY.get(), 0);
    }

    /** Write the suit's stored energy. */
    static void setEnergy(ItemStack suit, int energy) {
        suit.set(GearContent.ENERGY.get(), energy);
    }

    /** The most energy the suit's configuration holds — the sum its batteries add up to. */
    public static int capacity(ItemStack suit) {
        return (int) Math.min(Integer.MAX_VALUE, totals(suit).amount(Stat.BATTERY));
    }

    /**
     * What the suit's configuration adds up to, stat by stat.
     *
     * <p>A stat that is one per suit counts only once; items that are not
     * upgrades add nothing.
     */
    public static Totals totals(ItemStack suit) {
        Totals totals = new Totals();
        for (Placement<ItemStackTemplate> placement : grid(suit).placements()) {
            GearUpgrade upgrade = GearUpgrade.of(placement.item().typeHolder());
            if (upgrade == null || (upgrade.stat().onePerSuit() && totals.has(upgrade.stat()))) {
                continue;
            }
            int level = GearUpgrade.level(placement.item());
            totals.add(upgrade.stat(), upgrade.amountAt(level), upgrade.drawAt(level));
        }
        return totals;
    }

    /** What a suit's configuration adds up to. */
    public static final class Totals {
        private final double[] amounts = new double[Stat.values().length];
        private final long[] draws = new long[Stat.values().length];
        private final int[] upgrades = new int[Stat.values().length];

        private Totals() {}

        private void add(Stat stat, double amount, int draw) {
            amounts[stat.ordinal()] += amount;
            draws[stat.ordinal()] += draw;
            upgrades[stat.ordinal()]++;
        }

        /** Whether the configuration has this stat at all. */
        public boolean has(Stat stat) {
            return upgrades[stat.ordinal()] > 0;
        }

        /** The sum of this stat's amounts, before any ceiling is applied. */
        public double amount(Stat stat) {
            return amounts[stat.ordinal()];
        }

        /**
         * What this stat costs per use. Per-upgrade stats cost the sum over
         * all installed upgrades; shared stats cost the average draw, rounded
         * up.
         */
        public int draw(Stat stat) {
            long draw = draws[stat.ordinal()];
            int count = upgrades[stat.ordinal()];
            if (stat.draw() == Stat.Draw.SHARED && count > 0) {
                draw = (draw + count - 1) / count;
            }
            return (int) Math.min(Integer.MAX_VALUE, draw);
        }

        /** Whether this stat can fire at all right now: the configuration has it, and there is something to spend. */
        public boolean canDraw(Stat stat, int energy) {
            return has(stat) && energy > 0 && energy >= draw(stat);
        }

        /** The stat's amount under its configured ceiling. */
        public double underCeiling(Stat stat) {
            return Curves.underCeiling(amount(stat), GearworksConfig.ceiling(stat));
        }
    }
}
