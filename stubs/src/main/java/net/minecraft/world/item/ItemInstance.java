// Stand-in for Minecraft's ItemInstance.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.tags.TagKey;

/// An item with components: a live ItemStack or an immutable ItemStackTemplate.
public interface ItemInstance extends DataComponentGetter {
    Holder<Item> typeHolder();

    default Item getItem() {
        return typeHolder().value();
    }

    default boolean is(Item item) {
        return getItem() == item;
    }

    default boolean is(TagKey<Item> tag) {
        return typeHolder().is(tag);
    }

    default boolean is(Holder<Item> item) {
        return is(item.value());
    }
}
