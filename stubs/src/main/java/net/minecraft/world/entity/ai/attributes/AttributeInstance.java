// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/// One attribute of an entity: a base value and modifiers by id (nothing is saved, so transient and permanent
/// modifiers are kept alike).
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public Collection<AttributeModifier> getModifiers() {
        return modifiers.values();
    }

    public boolean hasModifier(Identifier id) {
        return modifiers.containsKey(id);
    }

    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(Identifier id) {
        return modifiers.remove(id) != null;
    }

    /// Base plus every ADD_VALUE; each ADD_MULTIPLIED_BASE adds amount times that; each ADD_MULTIPLIED_TOTAL
    /// multiplies by (1 + amount); then the attribute's range applies.
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            base += modifier.operation() == AttributeModifier.Operation.ADD_VALUE ? modifier.amount() : 0;
        }
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            value += modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE ? base * modifier.amount() : 0;
        }
        for (AttributeModifier modifier : modifiers.values()) {
            value *= modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL ? 1 + modifier.amount() : 1;
        }
        return attribute.value().sanitizeValue(value);
    }
}
