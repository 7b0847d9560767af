package io.github.quavotor.gearworks.gear;

import io.github.quavotor.gearworks.level.Solar;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Where the suit goes to work: solar charging, night vision, flight, and the
 * speed and jump boosts. One place, one rule: nothing happens without the
 * energy for it.
 *
 * <p>Modifiers the suit adds are transient (saves never see them); the next
 * tick that finds no suit takes them off again.
 */
public final class GearTicker {
    /** Id of the suit's movement speed modifier. */
    public static final Identifier SPEED =
            Identifier.fromNamespaceAndPath("gearworks", "gear_speed");
    /** Id of the suit's jump strength modifier. */
    public static final Identifier JUMP =
            Identifier.fromNamespaceAndPath("gearworks", "gear_jump");
    /** Id of the suit's creative flight modifier; the attribute is present or it isn't. */
    public static final Identifier FLIGHT =
            Identifier.fromNamespaceAndPath("gearworks", "gear_flight");

    /** Squared horizontal movement above which the speed boost counts as used. */
    private static final double WALKING = 1.0e-5;

    /** How long the suit's night vision lasts when granted. */
    private static final int NIGHT_VISION_TICKS = 400;
    /** Remaining duration at or below which the suit's night vision is renewed. */
    private static final int NIGHT_VISION_REFRESH = 220;

    /** How long the suit's slow falling lasts when granted. */
    private static final int SLOW_FALL_TICKS = 40;
    /** Remaining duration at or below which the suit's slow falling is renewed while airborne. */
    private static final int SLOW_FALL_REFRESH = 20;

    private GearTicker() {}

    static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!player.level().isClientSide()) {
            tick(player);
        }
    }

    /** Bill the jump boost when a player jumps with the suit's jump modifier applied. */
    static void onJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (jump == null || !jump.hasModifier(JUMP) || !Gear.is(suit)) {
            return;
        }
        Gear.Totals totals = Gear.totals(suit);
        int energy = Gear.energy(suit);
        Gear.setEnergy(suit, Math.max(0, energy - totals.draw(Stat.JUMP)));
    }

    private static void tick(Player player) {
        ItemStack suit = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!Gear.is(suit)) {
            modify(player, Attributes.MOVEMENT_SPEED, SPEED, 0.0);
            modify(player, Attributes.JUMP_STRENGTH, JUMP, 0.0);
            takeNightVision(player);
            takeFlight(player);
            letDown(player);
            return;
        }

        Gear.Totals totals = Gear.totals(suit);
        int energy = Gear.energy(suit);

        // Only write the energy back when this tick changed it.
        int before = energy;

        double solar = totals.amount(Stat.SOLAR);
        if (solar > 0.0) {
            Level level = player.level();
            // Charges only in daylight with open sky above the wearer's eyes.
            energy = (int) Math.min(Gear.capacity(suit), energy + Solar.output(
                    solar,
                    level.isBrightOutside(),
                    level.canSeeSky(BlockPos.containing(player.getEyePosition()))));
        }

        if (totals.canDraw(Stat.NIGHT_VISION, energy)) {
            energy -= totals.draw(Stat.NIGHT_VISION);
            giveNightVision(player);
        } else {
            // Out of power or no upgrade: take back the suit's night vision.
            takeNightVision(player);
        }

        energy = fly(player, totals, energy);

        letDown(player);

        boolean fast = totals.canDraw(Stat.SPEED, energy);
        modify(player, Attributes.MOVEMENT_SPEED, SPEED, fast ? totals.underCeiling(Stat.SPEED) : 0.0);
        if (fast && player.getKnownMovement().horizontalDistanceSqr() > WALKING) {
            energy -= totals.draw(Stat.SPEED);
        }
        boolean springy = totals.canDraw(Stat.JUMP, energy);
        modify(player, Attributes.JUMP_STRENGTH, JUMP, springy ? totals.underCeiling(Stat.JUMP) : 0.0);

        if (energy != before) {
            Gear.setEnergy(suit, energy);
        }
    }

    /** Keep a bonus modifier present at this value, or take it off. */
    private static void modify(Player player, Holder<Attribute> attribute, Identifier id, double fraction) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        if (fraction > 0.0) {
            instance.addOrUpdateTransientModifier(
                    new AttributeModifier(id, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        } else {
            instance.removeModifier(id);
        }
    }

    /**
     * Keep the creative-flight modifier present while flight can be paid for,
     * and bill for it only while the player is actually flying.
     */
    private static int fly(Player player, Gear.Totals totals, int energy) {
        if (!totals.canDraw(Stat.FLIGHT, energy)) {
            takeFlight(player);
            return energy;
        }
        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null && !flight.hasModifier(FLIGHT)) {
            flight.addTransientModifier(
                    new AttributeModifier(FLIGHT, 1.0, AttributeModifier.Operation.ADD_VALUE));
        }
        // Creative and spectator players fly for free.
        if (player.getAbilities().flying && !player.isCreative() && !player.isSpectator()) {
            energy -= totals.draw(Stat.FLIGHT);
        }
        return energy;
    }

    /**
     * Take the suit's flight away. A player left airborne without any other
     * way to fly stops flying and gets slow falling for the descent.
     */
    private static void takeFlight(Player player) {
        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight == null || !flight.hasModifier(FLIGHT)) {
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

    /**
     * Manage the suit's slow falling: renew it while the player is still in
     * the air, remove it once they land or reach water.
     */
    private static void letDown(Player player) {
        MobEffectInstance effect = player.getEffect(MobEffects.SLOW_FALLING);
        if (effect == null || !isFromSuit(effect, SLOW_FALL_TICKS)) {
            return;
        }
        if (player.onGround() || player.isInWater()) {
            // We set it for the descent; the descent is over.
            player.removeEffect(MobEffects.SLOW_FALLING);
        } else if (effect.getDuration() <= SLOW_FALL_REFRESH) {
            slowFall(player);
        }
    }

    private static void slowFall(Player player) {
        player.addEffect(suitEffect(MobEffects.SLOW_FALLING, SLOW_FALL_TICKS));
    }

    /** Grant the suit's night vision or top it up; leave anyone else's alone. */
    private static void giveNightVision(Player player) {
        MobEffectInstance effect = player.getEffect(MobEffects.NIGHT_VISION);
        if (effect == null || isFromSuit(effect, NIGHT_VISION_TICKS) && effect.getDuration() <= NIGHT_VISION_REFRESH) {
            player.addEffect(suitEffect(MobEffects.NIGHT_VISION, NIGHT_VISION_TICKS));
        }
    }

    /** Let go of the suit's night vision, and only the suit's. */
    private static void takeNightVision(Player player) {
        MobEffectInstance effect = player.getEffect(MobEffects.NIGHT_VISION);
        if (effect != null && isFromSuit(effect, NIGHT_VISION_TICKS)) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
    }

    /** An ambient, particle-free, level-one effect with a visible icon. */
    private static MobEffectInstance suitEffect(Holder<MobEffect> effect, int ticks) {
        return new MobEffectInstance(effect, ticks, 0, true, false, true);
    }

    /** Inferred, not stored: an effect looks like the suit's if it has the suit's flags and no longer than its duration. */
    private static boolean isFromSuit(MobEffectInstance effect, int ticks) {
        return effect.isAmbient()
                && !effect.isVisible()
                && effect.getAmplifier() == 0
                && effect.getDuration() <= ticks;
    }
}
