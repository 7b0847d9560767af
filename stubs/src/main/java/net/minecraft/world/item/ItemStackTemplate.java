// Stand-in for Minecraft's ItemStackTemplate.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jspecify.annotations.Nullable;

/// An immutable item, count and component patch: what recipes and saved layouts hold.
public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) implements ItemInstance {
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Item.CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
        Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count),
        DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStackTemplate::components)
    ).apply(instance, ItemStackTemplate::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC =
        ByteBufCodecs.fromCodecWithRegistries(CODEC);

    public ItemStackTemplate(Item item) {
        this(item, DataComponentPatch.EMPTY);
    }

    public ItemStackTemplate(Item item, DataComponentPatch components) {
        this(item, 1, components);
    }

    public ItemStackTemplate(Item item, int count, DataComponentPatch components) {
        this(BuiltInRegistries.ITEM.wrapAsHolder(item), count, components);
    }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Can't make a template of an empty stack");
        }
        return new ItemStackTemplate(stack.typeHolder(), stack.getCount(), stack.getComponentsPatch());
    }

    public ItemStack create() {
        return new ItemStack(item, count, components);
    }

    @Override
    public Holder<Item> typeHolder() {
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        var change = components.get(type);
        return change != null ? change.orElse(null) : (T) item.value().components().get(type);
    }
}
