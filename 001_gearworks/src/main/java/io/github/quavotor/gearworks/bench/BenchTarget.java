package io.github.quavotor.gearworks.bench;

import io.github.quavotor.gearworks.gear.GearContent;
import io.github.quavotor.gearworks.gear.GearUpgrade;
import io.github.quavotor.gearworks.gear.LevelCost;
import io.github.quavotor.gearworks.gear.Suit;
import io.github.quavotor.gearworks.grid.Placement;
import io.github.quavotor.gearworks.level.CostCurve;

import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/// A selected tile with its level and the price of its next level — `null` when the tile's
/// item has no level cost.
public record BenchTarget(
    Placement<ItemStackTemplate> placement,
    int level,
    CostCurve.@Nullable Cost<TagKey<Item>> cost
) {

    /// Resolves the tile at the given position of a suit; empty if the stack is not a suit,
    /// the position is negative, or no tile is there.
    public static Optional<BenchTarget> of(ItemStack suit, int x, int y) {
        if (!Suit.is(suit) || x < 0 || y < 0) {
            return Optional.empty();
        }
        return Suit.grid(suit).at(x, y).map(placement -> {
            var item = placement.item();
            var level = GearUpgrade.level(item);
            var levelCost = LevelCost.of(item.typeHolder());
            return new BenchTarget(placement, level, levelCost == null ? null : levelCost.at(level));
        });
    }

    public boolean stocked(ResourceHandler<ItemResource> stock, long energy) {
        if (cost == null || energy < cost.energy()) {
            return false;
        }
        for (var slot = 0; slot < cost.materials().size(); ++slot) {
            if (stocked(stock, slot) < cost.materials().get(slot).count()) {
                return false;
            }
        }
        return true;
    }

    public long stocked(ResourceHandler<ItemResource> stock, int slot) {
        if (cost == null || slot >= cost.materials().size() || slot >= stock.size()) {
            return 0;
        }
        // Slot i's stock counts only if it holds the material requested for slot i. Without
        // this, the same four items in any other order would be funding an upgrade that wants
        // something else — the counts and ready-ness would be lying, and raise would spend
        // the wrong thing.
        var item = stock.getResource(slot);
        return !item.isEmpty() && item.typeHolder().is(cost.materials().get(slot).what()) ? stock.getAmountAsLong(slot) : 0;
    }

    public ItemStackTemplate raised() {
        var item = placement.item().create();
        item.set(GearContent.LEVEL.get(), level + 1);
        return ItemStackTemplate.fromNonEmptyStack(item);
    }
}
