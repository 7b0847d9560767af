// Stand-in for Minecraft's EquipmentAsset.
package net.minecraft.world.item.equipment;

/// What an equipment asset key points at (the look of worn equipment).
public interface EquipmentAsset {
}
