// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

import org.jspecify.annotations.Nullable;

/// An entity with attributes, effects, equipment and health.
public class LivingEntity extends Entity {
    public static final int SWING_DURATION = 6;

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public boolean swinging;
    public int swingTime;
    public float attackAnim;
    public float oAttackAnim;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    /// Counts effects down, applies equipment changes and advances the swing.
    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        effects.values().removeIf(effect -> !effect.tick());
        oAttackAnim = attackAnim;
        if (swinging && ++swingTime >= getCurrentSwingDuration()) {
            swingTime = 0;
            swinging = false;
        } else if (!swinging) {
            swingTime = 0;
        }
        attackAnim = (float) swingTime / getCurrentSwingDuration();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Creates any missing attribute on first request, so this never gives null; the game gives
        // null for an attribute the entity's type lacks.
        return attributes.computeIfAbsent(attribute.value(), key -> new AttributeInstance(attribute));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Always false here; the game honours the invulnerable flag.
        return false;
    }

    /// Posts LivingDamageEvent.Pre and takes what is left of the damage off the health.
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) {
            return false;
        }
        // No armor or effect reduction and no hurt cooldown apply before this event, unlike the
        // game.
        LivingDamageEvent.Pre event = new LivingDamageEvent.Pre(this, source, amount);
        NeoForge.EVENT_BUS.post(event);
        if (event.getNewDamage() > 0.0F) {
            setHealth(health - event.getNewDamage());
        }
        return true;
    }

    /// Takes off with the jump strength as upward speed and posts LivingJumpEvent.
    public void jumpFromGround() {
        Vec3 movement = getDeltaMovement();
        // Uses the raw attribute, without the block jump factor, the jump boost or the sprint push
        // the game adds.
        setDeltaMovement(movement.x, Math.max(getAttributeValue(Attributes.JUMP_STRENGTH), movement.y), movement.z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any instance of the same effect outright; the game merges the two, keeping the
        // stronger or longer one.
        effects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /// Puts the stack in the slot and swaps the old stack's attribute modifiers for the new one's.
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        detectEquipmentUpdates();
    }

    /// For each slot whose stack changed since last seen: removes the old stack's modifiers, adds the new one's.
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(last, now)) {
                continue;
            }
            modifiers(last).forEach(slot, (attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
            modifiers(now).forEach(slot, (attribute, modifier) -> getAttribute(attribute).addTransientModifier(modifier));
            // Posts no LivingEquipmentChangeEvent here, unlike NeoForge.
            lastEquipment.put(slot, now.copy());
        }
    }

    private static ItemAttributeModifiers modifiers(ItemStack stack) {
        return stack.isEmpty() ? ItemAttributeModifiers.EMPTY
                : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(slotOf(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(slotOf(hand), stack);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    /// After a piercing attack: on the server, the post-piercing effects of the held item's enchantments run.
    public void postPiercingAttack() {
        if (level() instanceof ServerLevel server) {
            EnchantmentHelper.doPostPiercingAttackEffects(server, this);
        }
    }

    public int getCurrentSwingDuration() {
        // Fixed in this stub; the game shortens it with haste and lengthens it with mining
        // fatigue.
        return SWING_DURATION;
    }

    /// Nothing is used over time here.
    public boolean isUsingItem() {
        return false;
    }

    /// Nothing glides here.
    public boolean isFallFlying() {
        return false;
    }
}
