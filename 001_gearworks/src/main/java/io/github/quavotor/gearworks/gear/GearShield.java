package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.level.Shielding;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * The shield, in the suit.
 *
 * <p>Part of the incoming damage is absorbed for energy (see
 * {@link Shielding}); what is left goes on to hurt the wearer. Damage that
 * bypasses invulnerability goes through untouched.
 */
final class GearShield {
    private GearShield() {}

    static void onDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player)
                || player.level().isClientSide()
                || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }

        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Gear.is(suit)) {
            return;
        }

        Gear.Totals totals = Gear.totals(suit);
        if (!totals.has(Stat.SHIELD)) {
            return;
        }

        Shielding hit = Shielding.absorb(
                event.getNewDamage(),
                totals.underCeiling(Stat.SHIELD),
                Gear.energy(suit),
                totals.draw(Stat.SHIELD));

        if (hit.absorbed() > 0.0f) {
            event.setNewDamage(event.getNewDamage() - hit.absorbed());
            Gear.setEnergy(suit, Gear.energy(suit) - hit.spent());
        }
    }
}
