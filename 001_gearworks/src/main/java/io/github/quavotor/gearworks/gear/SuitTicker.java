package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.lance.BoreLance;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/// Applies the perks of the suit worn in the chest slot every server-side player tick: it lets the suit's generators run
/// ([SuitGenerators#generate]), grants each perk the remaining energy can pay for as attribute modifiers and timed effects,
/// takes away the suit's own perks once they can no longer be paid for, and passes what is left to the lance ([BoreLance#charge]).
public final class SuitTicker {
    /// Ids of the suit's own attribute modifiers.
    public static final Identifier SPEED = Identifier.fromNamespaceAndPath("gearworks", "gear_speed");
    public static final Identifier JUMP = Identifier.fromNamespaceAndPath("gearworks", "gear_jump");
    public static final Identifier REACH = Identifier.fromNamespaceAndPath("gearworks", "gear_reach");
    public static final Identifier FLIGHT = Identifier.fromNamespaceAndPath("gearworks", "gear_flight");
    /// Marks that the suit has set the player's flying speed.
    public static final Identifier FLYING_SPEED = Identifier.fromNamespaceAndPath("gearworks", "gear_flying_speed");

    /// The default flying speed of fresh abilities.
    private static final float CREATIVE_FLYING_SPEED = new Abilities().getFlyingSpeed();

    /// Squared horizontal movement above which the player counts as moving.
    private static final double WALKING = 1.0e-5D;
    /// Durations of the suit's effects, and the remaining ticks at or below which they are refreshed.
    private static final int NIGHT_VISION_TICKS = 20 * 20;
    private static final int NIGHT_VISION_REFRESH = NIGHT_VISION_TICKS - 9 * 20;
    private static final int SLOW_FALL_TICKS = 2 * 20;
    private static final int SLOW_FALL_REFRESH = SLOW_FALL_TICKS / 2;

    private SuitTicker() {
    }

    /// Runs the suit on the server side only.
    static void onPlayerTick(final PlayerTickEvent.Post event) {
        final Player player = event.getEntity();
        if (!player.level().isClientSide()) {
            tick(player);
        }
    }

    /// Draws the jump's energy cost when the suit's jump modifier is active.
    static void onJump(final LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof final Player player) || player.level().isClientSide()) {
            return;
        }
        final AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        final ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (jump != null && jump.hasModifier(JUMP) && Suit.is(suit)) {
            final int energy = Suit.energy(suit);
            Suit.setEnergy(suit, Math.max(0, energy - Suit.totals(suit).draw(Stat.JUMP)));
        }
    }

    private static void tick(final Player player) {
        final ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Suit.is(suit)) {
            modify(player, Attributes.MOVEMENT_SPEED, SPEED, 0.0D);
            modify(player, Attributes.JUMP_STRENGTH, JUMP, 0.0D);
            reach(player, 0.0D);
            takeNightVision(player);
            takeFlight(player);
            letDown(player);
            return;
        }
        final Suit.Totals totals = Suit.totals(suit);
        final int before = Suit.energy(suit);
        final int charged = SuitGenerators.generate(player, suit, totals, before);

        // Night vision costs its draw every tick; without enough charge the suit's own effect is taken away.
        final int afterNight;
        if (totals.canDraw(Stat.NIGHT_VISION, charged)) {
            afterNight = charged - totals.draw(Stat.NIGHT_VISION);
            giveNightVision(player);
        } else {
            afterNight = charged;
            takeNightVision(player);
        }

        int remaining = fly(player, totals, afterNight);
        letDown(player);
        // Speed is granted while the charge can pay for it, but only drawn while the player actually moves horizontally.
        final boolean fast = totals.canDraw(Stat.SPEED, remaining);
        modify(player, Attributes.MOVEMENT_SPEED, SPEED, fast ? totals.underCeiling(Stat.SPEED) : 0.0D);
        if (fast && player.getKnownMovement().horizontalDistanceSqr() > WALKING) {
            remaining -= totals.draw(Stat.SPEED);
        }
        final boolean springy = totals.canDraw(Stat.JUMP, remaining);
        modify(player, Attributes.JUMP_STRENGTH, JUMP, springy ? totals.underCeiling(Stat.JUMP) : 0.0D);
        final int afterReach;
        if (totals.canDraw(Stat.REACH, remaining)) {
            afterReach = remaining - totals.draw(Stat.REACH);
            reach(player, totals.underCeiling(Stat.REACH));
        } else {
            afterReach = remaining;
            reach(player, 0.0D);
        }

        final int energy = BoreLance.charge(player, afterReach, Suit.capacity(suit));
        if (energy != before) {
            Suit.setEnergy(suit, energy);
        }
    }

    /// Adds or updates our transient modifier by id, or removes it when the amount is not positive.
    private static void modify(final Player player, final net.minecraft.core.Holder<Attribute> attribute,
                               final Identifier id, final double fraction) {
        modify(player, attribute, id, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void modify(final Player player, final net.minecraft.core.Holder<Attribute> attribute,
                               final Identifier id, final double amount, final AttributeModifier.Operation operation) {
        final AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        if (amount > 0.0D) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        } else {
            instance.removeModifier(id);
        }
    }

    private static void reach(final Player player, final double blocks) {
        modify(player, Attributes.BLOCK_INTERACTION_RANGE, REACH, blocks, AttributeModifier.Operation.ADD_VALUE);
        modify(player, Attributes.ENTITY_INTERACTION_RANGE, REACH, blocks, AttributeModifier.Operation.ADD_VALUE);
    }

    /// Grants creative flight while the charge can pay for it, and draws its cost while the player actually flies outside
    /// creative and spectator mode.
    private static int fly(final Player player, final Suit.Totals totals, final int energy) {
        if (!totals.canDraw(Stat.FLIGHT, energy)) {
            takeFlight(player);
            return energy;
        }
        final AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null && !flight.hasModifier(FLIGHT)) {
            flight.addTransientModifier(new AttributeModifier(FLIGHT, 1.0D, AttributeModifier.Operation.ADD_VALUE));
        }
        // The suit only sets the flying speed when it is the sole source of flight; otherwise the default speed is restored.
        if (flight != null && onlySuitLetsFly(player, flight)) {
            setFlyingSpeed(player, flight, CREATIVE_FLYING_SPEED * (float) totals.underCeiling(Stat.FLIGHT));
        } else if (flight != null) {
            giveBackFlyingSpeed(player, flight);
        }
        return player.getAbilities().flying && !player.isCreative() && !player.isSpectator()
                ? energy - totals.draw(Stat.FLIGHT) : energy;
    }

    /// Removes our flight modifier and flying speed; a player left in the air with no other way to fly stops flying and
    /// gets the suit's slow fall.
    private static void takeFlight(final Player player) {
        final AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight == null) {
            return;
        }
        // The flying speed is given back even when the flight modifier is already gone.
        giveBackFlyingSpeed(player, flight);
        if (!flight.hasModifier(FLIGHT)) {
            return;
        }
        flight.removeModifier(FLIGHT);
        if (!player.mayFly() && !player.onGround()) {
            if (player.getAbilities().flying) {
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }
            slowFall(player);
        }
    }

    /// Whether nothing but our modifier grants creative flight.
    private static boolean onlySuitLetsFly(final Player player, final AttributeInstance flight) {
        return !player.getAbilities().mayfly
                && flight.getBaseValue() <= 0.0D
                && flight.getModifiers().stream()
                .allMatch(modifier -> modifier.id().equals(FLIGHT) || modifier.amount() <= 0.0D);
    }

    /// Marks the flight instance with our zero-valued speed modifier and sets the flying speed, syncing the abilities only
    /// when the speed changes.
    private static void setFlyingSpeed(final Player player, final AttributeInstance flight, final float speed) {
        final boolean fresh = !flight.hasModifier(FLYING_SPEED);
        if (fresh) {
            flight.addPermanentModifier(new AttributeModifier(FLYING_SPEED, 0.0D, AttributeModifier.Operation.ADD_VALUE));
        }
        if (player.getAbilities().getFlyingSpeed() != speed) {
            player.getAbilities().setFlyingSpeed(speed);
            player.onUpdateAbilities();
        }
    }

    private static void giveBackFlyingSpeed(final Player player, final AttributeInstance flight) {
        if (!flight.hasModifier(FLYING_SPEED)) {
            return;
        }
        flight.removeModifier(FLYING_SPEED);
        player.getAbilities().setFlyingSpeed(CREATIVE_FLYING_SPEED);
        player.onUpdateAbilities();
    }

    /// Keeps the suit's slow fall going while the player is in the air, and removes it on landing or in water.
    private static void letDown(final Player player) {
        final MobEffectInstance effect = player.getEffect(MobEffects.SLOW_FALLING);
        if (effect == null || !isFromSuit(effect, SLOW_FALL_TICKS)) {
            return;
        }
        if (player.onGround() || player.isInWater()) {
            player.removeEffect(MobEffects.SLOW_FALLING);
        } else if (effect.getDuration() <= SLOW_FALL_REFRESH) {
            slowFall(player);
        }
    }

    private static void slowFall(final Player player) {
        player.addEffect(suitEffect(MobEffects.SLOW_FALLING, SLOW_FALL_TICKS));
    }

    /// Grants or refreshes the suit's night vision; a night vision from another source is left alone.
    private static void giveNightVision(final Player player) {
        final MobEffectInstance effect = player.getEffect(MobEffects.NIGHT_VISION);
        if (effect == null || isFromSuit(effect, NIGHT_VISION_TICKS) && effect.getDuration() <= NIGHT_VISION_REFRESH) {
            player.addEffect(suitEffect(MobEffects.NIGHT_VISION, NIGHT_VISION_TICKS));
        }
    }

    /// Removes night vision only when it looks like the suit's own effect.
    private static void takeNightVision(final Player player) {
        final MobEffectInstance effect = player.getEffect(MobEffects.NIGHT_VISION);
        if (effect != null && isFromSuit(effect, NIGHT_VISION_TICKS)) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
    }

    /// Ambient and without particles, which marks the effect as the suit's own.
    private static MobEffectInstance suitEffect(final net.minecraft.core.Holder<MobEffect> effect, final int ticks) {
        return new MobEffectInstance(effect, ticks, 0, true, false, true);
    }

    private static boolean isFromSuit(final MobEffectInstance effect, final int ticks) {
        return effect.isAmbient() && !effect.isVisible() && effect.getAmplifier() == 0 && effect.getDuration() <= ticks;
    }
}
