// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.Equippable;

/// The vanilla component types the stand-in items use, registered under minecraft ids.
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
        builder -> builder.persistent(Codec.intRange(1, 99)).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage",
        builder -> builder.persistent(Codec.intRange(1, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage",
        builder -> builder.persistent(Codec.intRange(0, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Only persistent in this stub; Minecraft also gives enchantments a network codec.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
        builder -> builder.persistent(ItemEnchantments.CODEC));
    /**
     * These types get no codec in this stub, so a DataComponentPatch skips them when encoding and
     * fails when parsing them; Minecraft gives each one a persistent and a network codec.
     */
    public static final DataComponentType<Enchantable> ENCHANTABLE = register("enchantable", UnaryOperator.identity());
    public static final DataComponentType<Repairable> REPAIRABLE = register("repairable", UnaryOperator.identity());
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", UnaryOperator.identity());
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", UnaryOperator.identity());
    public static final DataComponentType<Tool> TOOL = register("tool", UnaryOperator.identity());
    public static final DataComponentType<PiercingWeapon> PIERCING_WEAPON = register("piercing_weapon", UnaryOperator.identity());
    public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = register("damage_resistant", UnaryOperator.identity());

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        DataComponentType<T> type = builder.apply(DataComponentType.builder()).build();
        Registry.of(Registries.DATA_COMPONENT_TYPE).register(
            ResourceKey.create(Registries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name)), type);
        return type;
    }
}
