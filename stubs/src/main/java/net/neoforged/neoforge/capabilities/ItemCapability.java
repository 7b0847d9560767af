// Stand-in for NeoForge's ItemCapability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class ItemCapability<T, C> {
    private final Identifier name;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability(Identifier name) {
        this.name = name;
    }

    public static <T, C> ItemCapability<T, C> create(Identifier name) {
        return new ItemCapability<>(name);
    }

    public Identifier name() {
        return name;
    }

    void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) {
        // A later provider replaces an earlier one; NeoForge keeps all and returns the first
        // non-null answer.
        providers.put(item, provider);
    }

    public @Nullable T getCapability(ItemStack stack, C context) {
        ICapabilityProvider<ItemStack, C, T> provider = stack.isEmpty() ? null : providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, context);
    }
}
