// Stand-in for Minecraft's ArmorMaterials.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;

public final class ArmorMaterials {
    public static final ArmorMaterial IRON = new ArmorMaterial(15, defense(2, 6, 5, 2), 9, SoundEvents.ARMOR_EQUIP_IRON,
        0.0F, 0.0F, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")), EquipmentAssets.IRON);
    public static final ArmorMaterial DIAMOND = new ArmorMaterial(33, defense(3, 8, 6, 3), 10, SoundEvents.ARMOR_EQUIP_DIAMOND,
        2.0F, 0.0F, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_diamond_armor")), EquipmentAssets.DIAMOND);
    public static final ArmorMaterial NETHERITE = new ArmorMaterial(37, defense(3, 8, 6, 3), 15, SoundEvents.ARMOR_EQUIP_NETHERITE,
        3.0F, 0.1F, TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_netherite_armor")), EquipmentAssets.NETHERITE);

    private ArmorMaterials() {
    }

    /**
     * Maps no body slot, unlike Minecraft's materials, which also give body armor a value.
     */
    private static Map<ArmorType, Integer> defense(int helmet, int chestplate, int leggings, int boots) {
        return Map.of(ArmorType.HELMET, helmet, ArmorType.CHESTPLATE, chestplate, ArmorType.LEGGINGS, leggings, ArmorType.BOOTS, boots);
    }
}
