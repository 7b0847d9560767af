// Stand-in for Minecraft's ToolMaterial.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(
    TagKey<Block> incorrectBlocksForDrops,
    int durability,
    float speed,
    float attackDamageBonus,
    int enchantmentValue,
    TagKey<Item> repairItems) {

    /**
     * Only three of Minecraft's tool materials exist here; wood, stone, gold and the others are
     * absent.
     */
    public static final ToolMaterial IRON = create("iron", 250, 6.0F, 2.0F, 14);
    public static final ToolMaterial DIAMOND = create("diamond", 1561, 8.0F, 3.0F, 10);
    public static final ToolMaterial NETHERITE = create("netherite", 2031, 9.0F, 4.0F, 15);

    private static ToolMaterial create(String name, int durability, float speed, float attackDamageBonus, int enchantmentValue) {
        return new ToolMaterial(
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("incorrect_for_" + name + "_tool")),
            durability, speed, attackDamageBonus, enchantmentValue,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name + "_tool_materials")));
    }
}
