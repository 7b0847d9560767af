// Stand-in for Minecraft's ItemModelResolver.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
            @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        // Copies the stack; the game resolves its model instead.
        state.stack = stack.copy();
        state.displayContext = context;
    }
}
