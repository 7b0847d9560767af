// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

/// A map of ids to values with tags; one global instance per registry key.
public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<Identifier, Set<Identifier>> tags = new LinkedHashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>(key));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registering an id a second time rebinds it to the new value in this stub; Minecraft's
     * registry throws on a duplicate key.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> reference = byId.computeIfAbsent(id.identifier(), k -> new Holder.Reference<>(id));
        if (reference.isBound()) {
            byValue.remove(reference.value());
        }
        reference.bindValue(value);
        byValue.put(value, reference);
        return reference;
    }

    public @Nullable T getValue(Identifier id) {
        Holder.Reference<T> reference = byId.get(id);
        return reference == null || !reference.isBound() ? null : reference.value();
    }

    public @Nullable T getValue(ResourceKey<T> id) {
        return getValue(id.identifier());
    }

    public @Nullable Identifier getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().identifier();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
        return get(id.identifier());
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id)).filter(Holder.Reference::isBound);
    }

    /**
     * Any tag key gives a present set here, even a tag never bound; Minecraft's lookup gives an
     * empty Optional for an unknown tag.
     */
    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.of(new HolderSet.Named<>(this, tag));
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return List.copyOf(byId.values()).stream().filter(Holder.Reference::isBound);
    }

    public Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    public Set<Identifier> keySet() {
        Set<Identifier> keys = new LinkedHashSet<>();
        listElements().forEach(reference -> keys.add(reference.key().identifier()));
        return keys;
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        List<Holder<T>> members = new ArrayList<>();
        for (Identifier id : tags.getOrDefault(tag.location(), Set.of())) {
            get(id).ifPresent(members::add);
        }
        return members;
    }

    /// Adds the members to the tag (tag files merge unless they replace).
    public synchronized void bindTag(TagKey<T> tag, List<Identifier> members) {
        tags.computeIfAbsent(tag.location(), k -> new LinkedHashSet<>()).addAll(members);
    }

    public boolean isInTag(TagKey<T> tag, Identifier id) {
        return tags.getOrDefault(tag.location(), Set.of()).contains(id);
    }

    public Codec<Holder<T>> holderByNameCodec() {
        return Identifier.CODEC.flatXmap(
            id -> get(id).<DataResult<Holder<T>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown " + key.identifier() + " element: " + id)),
            holder -> holder.unwrapKey().map(k -> DataResult.success(k.identifier()))
                .orElseGet(() -> DataResult.error(() -> "Unregistered " + key.identifier() + " element: " + holder)));
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
