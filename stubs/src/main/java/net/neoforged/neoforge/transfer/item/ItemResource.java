// Stand-in for NeoForge's ItemResource.
package net.neoforged.neoforge.transfer.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

/// An item with its components and no count; equal when item and components are.
public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);
    /**
     * Built on ItemStack.CODEC, which rejects empty stacks, so unlike NeoForge's OPTIONAL_CODEC
     * this one fails to encode or decode EMPTY.
     */
    public static final Codec<ItemResource> OPTIONAL_CODEC = ItemStack.CODEC.xmap(ItemResource::of, ItemResource::toStack);

    /// A one-item stack nobody else holds; never changed after construction.
    private final ItemStack stack;

    private ItemResource(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public static ItemResource of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public Item getItem() {
        return stack.getItem();
    }

    public Holder<Item> typeHolder() {
        return stack.typeHolder();
    }

    public int getMaxStackSize() {
        return stack.getMaxStackSize();
    }

    public <D> @Nullable D get(DataComponentType<D> type) {
        return stack.get(type);
    }

    public <D> D getOrDefault(DataComponentType<D> type, D fallback) {
        return stack.getOrDefault(type, fallback);
    }

    /// This resource with one component replaced.
    public <D> ItemResource with(DataComponentType<D> type, D value) {
        var changed = stack.copy();
        changed.set(type, value);
        return new ItemResource(changed);
    }

    /// Whether the stack holds this item with these components.
    public boolean matches(ItemStack other) {
        return isEmpty() ? other.isEmpty() : ItemStack.isSameItemSameComponents(stack, other);
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    public ItemStack toStack(int count) {
        return isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemResource resource && (isEmpty() ? resource.isEmpty() : resource.matches(stack));
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : stack.getItem().hashCode();
    }

    @Override
    public String toString() {
        return isEmpty() ? "ItemResource[empty]" : "ItemResource[" + stack + "]";
    }
}
