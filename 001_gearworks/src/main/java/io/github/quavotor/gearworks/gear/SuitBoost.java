package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.level.Boosting;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/// Boost: a thrust toward where the player looks, fired while flying.
///
/// Tuning is read at each fire and carried with it.
public final class SuitBoost {
    /// Spread of the trail particles on each axis.
    private static final double TRAIL = 0.05;

    private static final double HORIZONTAL_DRAG = 0.91;

    private static final double VERTICAL_DRAG = 0.6;

    private SuitBoost() {}

    /// The player's boost state.
    public static Boosting of(Player player) {
        return player.getData(GearContent.BOOSTING);
    }

    /// Whether the worn suit could fire a boost now.
    public static boolean canFire(Player player) {
        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        return Suit.is(suit) && canFire(player, suit, Suit.totals(suit));
    }

    /// Only while flying and off cooldown; creative and spectator players
    /// need the stat but no energy.
    private static boolean canFire(Player player, ItemStack suit, Suit.Totals totals) {
        if (player.getAbilities().flying && of(player).ready()) {
            return free(player) ? totals.has(Stat.BOOST) : totals.canDraw(Stat.BOOST, Suit.energy(suit));
        }
        return false;
    }

    /// Pays the draw up front and starts the thrust.
    public static boolean fire(Player player) {
        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Suit.is(suit)) return false;
        var totals = Suit.totals(suit);
        if (!canFire(player, suit, totals)) return false;
        if (!free(player)) Suit.setEnergy(suit, Suit.energy(suit) - totals.draw(Stat.BOOST));
        double strength = totals.underCeiling(Stat.BOOST);
        int ticks = GearworksConfig.boostTicks();
        int cooldown = totals.cooldown(Stat.BOOST);
        of(player).fire(strength, ticks, cooldown);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 3f, 1f);
        if (player instanceof ServerPlayer server) {
            PacketDistributor.sendToPlayer(server, new BoostedPayload(strength, ticks, cooldown));
        }
        return true;
    }

    static void onPlayerTick(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        var boosting = of(player);
        if (boosting.thrusting()) {
            if (player.getAbilities().flying) {
                thrust(player, boosting.strength());
            } else {
                boosting.stopThrust(); // an ended flight leaves nothing to finish
            }
        }
        boosting.tick();
    }

    /// Pushes the player along their look, with drag on the current motion,
    /// and leaves a spark on the server.
    private static void thrust(Player player, double strength) {
        Vec3 look = player.getLookAngle();
        Vec3 movement = player.getDeltaMovement();
        player.setDeltaMovement(new Vec3(
            Boosting.step(movement.x, look.x, strength, HORIZONTAL_DRAG),
            Boosting.step(movement.y, look.y, strength, VERTICAL_DRAG),
            Boosting.step(movement.z, look.z, strength, HORIZONTAL_DRAG)));
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.FIREWORK, player.getX(), player.getY(), player.getZ(),
                1, TRAIL, TRAIL, TRAIL, 0.0);
        }
    }

    private static boolean free(Player player) {
        return player.isCreative() || player.isSpectator();
    }
}
