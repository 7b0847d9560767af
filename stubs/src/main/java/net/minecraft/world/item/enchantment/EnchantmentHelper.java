// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /// Edits the stack's enchantments and stores the result back on it.
    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> edit) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(
            stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        edit.accept(enchantments);
        ItemEnchantments result = enchantments.toImmutable();
        stack.set(DataComponents.ENCHANTMENTS, result);
        return result;
    }
}
