// Stand-in for Minecraft's PiercingWeapon.
package net.minecraft.world.item.component;

/// A jabbing weapon (a spear): whether its hits knock back and dismount.
public record PiercingWeapon(boolean dealsKnockback, boolean dismounts) {
}
