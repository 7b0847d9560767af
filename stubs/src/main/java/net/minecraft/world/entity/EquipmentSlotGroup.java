// Stand-in for Minecraft's EquipmentSlotGroup.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup implements Predicate<EquipmentSlot> {
    MAINHAND(slot -> slot == EquipmentSlot.MAINHAND),
    OFFHAND(slot -> slot == EquipmentSlot.OFFHAND),
    HAND(slot -> slot.getType() == EquipmentSlot.Type.HAND),
    FEET(slot -> slot == EquipmentSlot.FEET),
    LEGS(slot -> slot == EquipmentSlot.LEGS),
    CHEST(slot -> slot == EquipmentSlot.CHEST),
    HEAD(slot -> slot == EquipmentSlot.HEAD),
    ARMOR(EquipmentSlot::isArmor),
    /**
     * There is no ANY or BODY group here, unlike the game.
     */
    SADDLE(slot -> slot == EquipmentSlot.SADDLE);

    private final Predicate<EquipmentSlot> slots;

    EquipmentSlotGroup(Predicate<EquipmentSlot> slots) {
        this.slots = slots;
    }

    /// The group of just that slot.
    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return valueOf(slot.name());
    }

    @Override
    public boolean test(EquipmentSlot slot) {
        return slots.test(slot);
    }
}
