// Stand-in for Minecraft's Repairable.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;

/// The items that repair an item.
public record Repairable(HolderSet<Item> items) {
}
