// Stand-in for Minecraft's HumanoidRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public ItemStack chestEquipment = ItemStack.EMPTY;
}
