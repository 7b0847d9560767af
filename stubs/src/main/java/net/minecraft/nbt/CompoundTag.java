// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/// Named tags in insertion order.
public final class CompoundTag implements Tag {
    /**
     * Keeps insertion order, unlike Minecraft's CompoundTag, which stores its entries in a
     * HashMap.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public @Nullable Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(value));
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public Optional<String> getString(String key) {
        return Optional.ofNullable(tags.get(key)).flatMap(Tag::asString);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
    }

    private Optional<Number> number(String key) {
        return Optional.ofNullable(tags.get(key)).flatMap(Tag::asNumber);
    }

    public int getIntOr(String key, int fallback) {
        return number(key).map(Number::intValue).orElse(fallback);
    }

    public long getLongOr(String key, long fallback) {
        return number(key).map(Number::longValue).orElse(fallback);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints the map's own form, such as {a=NumericTag[value=1]}, instead of Minecraft's SNBT
        // text.
        return tags.toString();
    }
}
