// Stand-in for Minecraft's Ingredient.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Either a list of items or one item tag, written as an item id, a list of item ids, or "#" and a tag id. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient value) {
            if (value.tag != null) {
                return DataResult.success(ops.createString("#" + value.tag.location()));
            }
            List<T> ids = new ArrayList<>();
            for (Holder<Item> item : value.items) {
                ids.add(ops.createString(item.unwrapKey().orElseThrow().identifier().toString()));
            }
            return DataResult.success(ids.size() == 1 ? ids.getFirst() : ops.createList(ids));
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            DataResult<String> one = ops.getStringValue(input);
            if (one.isSuccess() && one.getOrThrow().startsWith("#")) {
                Identifier tag = Identifier.parse(one.getOrThrow().substring(1));
                return DataResult.success(new Ingredient(List.of(), TagKey.create(Registries.ITEM, tag)));
            }
            DataResult<List<String>> ids = one.isSuccess() ? one.map(List::of) : Codec.STRING.listOf().parse(ops, input);
            return ids.flatMap(Ingredient::ofIds);
        }
    };
    /**
     * Sends the ingredient in its codec form, unlike Minecraft, which writes the item holder set
     * in its own network form.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
        ByteBufCodecs.fromCodecWithRegistries(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Ingredient>> OPTIONAL_CONTENTS_STREAM_CODEC =
        ByteBufCodecs.optional(CONTENTS_STREAM_CODEC);

    private final List<Holder<Item>> items;
    private final @Nullable TagKey<Item> tag;

    private Ingredient(List<Holder<Item>> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    /**
     * Takes minecraft:air like any other item, unlike Minecraft, whose ingredients reject air.
     */
    private static DataResult<Ingredient> ofIds(List<String> ids) {
        List<Holder<Item>> items = new ArrayList<>();
        for (String id : ids) {
            Optional<? extends Holder<Item>> item = BuiltInRegistries.ITEM.get(ResourceKey.create(Registries.ITEM, Identifier.parse(id)));
            if (item.isEmpty()) {
                return DataResult.error(() -> "Unknown item: " + id);
            }
            items.add(item.get());
        }
        return items.isEmpty() ? DataResult.error(() -> "An ingredient lists no items") : DataResult.success(new Ingredient(List.copyOf(items), null));
    }

    /** The items it takes; a tag's members as the registry has them bound now. */
    public Stream<Holder<Item>> items() {
        return tag == null ? items.stream() : StreamSupport.stream(BuiltInRegistries.ITEM.getTagOrEmpty(tag).spliterator(), false);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items().anyMatch(item -> stack.is(item.value()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Ingredient that && items.equals(that.items) && Objects.equals(tag, that.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, tag);
    }
}
