/*
 * Reduces server-side damage to a player wearing a suit with shield upgrades by what
 * Shielding.absorb says the shield soaks, and takes the energy it spent from the suit.
 */
package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.level.Shielding;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/// The shield: soaks damage with the suit's stored energy. Damage that
/// bypasses invulnerability goes through untouched.
final class SuitShield {
    private SuitShield() {}

    static void onDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Suit.is(suit)) return;

        Suit.Totals totals = Suit.totals(suit);
        if (!totals.has(Stat.SHIELD)) return;

        // Called with the damage left after earlier modifiers, the shield strength capped by its
        // ceiling, the current charge, and the SHARED draw (the average, rounded up).
        Shielding hit = Shielding.absorb(
            event.getNewDamage(),
            totals.underCeiling(Stat.SHIELD),
            Suit.energy(suit),
            totals.draw(Stat.SHIELD));
        // A negated comparison, so a NaN absorbed also returns and leaves damage and energy
        // unchanged.
        if (!(hit.absorbed() > 0)) return;

        event.setNewDamage(event.getNewDamage() - hit.absorbed());
        Suit.setEnergy(suit, Suit.energy(suit) - hit.spent());
    }
}
