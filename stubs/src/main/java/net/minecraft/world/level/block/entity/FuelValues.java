// Stand-in for Minecraft's FuelValues.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/// Burn times in ticks by item; whoever loads fuel data adds them.
public class FuelValues {
    private final Map<Item, Integer> values = new HashMap<>();

    public void add(ItemLike item, int burnTime) {
        values.put(item.asItem(), burnTime);
    }

    public int burnDuration(ItemStack stack) {
        return stack.isEmpty() ? 0 : values.getOrDefault(stack.getItem(), 0);
    }
}
