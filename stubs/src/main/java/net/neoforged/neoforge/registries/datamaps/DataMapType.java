// Stand-in for NeoForge's DataMapType.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/// Values attached to registry entries from data/<ns>/data_maps/<registry path>/<name>.json.
public final class DataMapType<R, T> {
    private final Identifier id;
    private final ResourceKey<Registry<R>> registryKey;
    private final Codec<T> codec;
    private final Map<ResourceKey<R>, T> values = new LinkedHashMap<>();

    private DataMapType(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        this.id = id;
        this.registryKey = registryKey;
        this.codec = codec;
    }

    public static <R, T> Builder<R, T> builder(Identifier id, ResourceKey<Registry<R>> registryKey, Codec<T> codec) {
        return new Builder<>(new DataMapType<>(id, registryKey, codec));
    }

    public Identifier id() {
        return id;
    }

    public ResourceKey<Registry<R>> registryKey() {
        return registryKey;
    }

    public Codec<T> codec() {
        return codec;
    }

    public @Nullable T value(ResourceKey<R> key) {
        return values.get(key);
    }

    /// The loaded entries; the host fills it when it reads the data maps.
    public Map<ResourceKey<R>, T> values() {
        return values;
    }

    public static final class Builder<R, T> {
        private final DataMapType<R, T> type;

        private Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        public Builder<R, T> synced(Codec<T> networkCodec, boolean mandatory) {
            // Ignores both arguments, so the map is never marked as synced, while NeoForge keeps
            // them to send the map to clients.
            return this;
        }

        public DataMapType<R, T> build() {
            return type;
        }
    }
}
