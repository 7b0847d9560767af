// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /// The main hand's lunge pushes the user along its horizontal look, one block a tick per level (the push's
    /// curve isn't modelled); a player whose food level is 6 or lower doesn't lunge.
    public static void doPostPiercingAttackEffects(ServerLevel level, LivingEntity user) {
        ItemStack stack = user.getMainHandItem();
        int lunge = stack.getItem().getEnchantmentLevel(stack, Registry.of(Registries.ENCHANTMENT).getOrThrow(Enchantments.LUNGE));
        if (lunge <= 0 || user instanceof Player player && player.getFoodData().getFoodLevel() <= 6) {
            return;
        }
        Vec3 look = user.getLookAngle();
        user.setDeltaMovement(user.getDeltaMovement().add(look.x * lunge, 0.0, look.z * lunge));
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
