// Stand-in for Minecraft's DataComponentPatch.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/// Changes to an item's default components: a type set to a value, or removed (an empty Optional).
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private static final String REMOVED = "!";

    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch patch) {
            Map<String, T> out = new LinkedHashMap<>();
            for (var entry : patch.changes.entrySet()) {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
                Codec<Object> codec = codec(entry.getKey());
                // A type that is unregistered or has no codec is silently left out of the output
                // in this stub; Minecraft's patch codec returns an error when asked to encode a
                // transient component.
                if (id == null || codec == null) {
                    continue;
                }
                if (entry.getValue().isEmpty()) {
                    out.put(REMOVED + id, ops.emptyMap());
                    continue;
                }
                DataResult<T> value = codec.encodeStart(ops, entry.getValue().get());
                if (value.isError()) {
                    return value.mapError(problem -> id + ": " + problem);
                }
                out.put(id.toString(), value.getOrThrow());
            }
            return DataResult.success(ops.createMap(out));
        }

        @Override
        public <T> DataResult<DataComponentPatch> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Builder builder = builder();
                for (var entry : map.entrySet()) {
                    boolean removed = entry.getKey().startsWith(REMOVED);
                    String name = removed ? entry.getKey().substring(1) : entry.getKey();
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(name));
                    Codec<Object> codec = type == null ? null : codec(type);
                    if (codec == null) {
                        return DataResult.error(() -> "Unknown or transient component " + name);
                    }
                    if (removed) {
                        builder.changes.put(type, Optional.empty());
                        continue;
                    }
                    DataResult<Object> value = codec.parse(ops, entry.getValue());
                    if (value.isError()) {
                        return DataResult.error(() -> name + ": " + value.error().orElseThrow().message());
                    }
                    builder.changes.put(type, Optional.of(value.getOrThrow()));
                }
                return DataResult.success(builder.build());
            });
        }
    };

    private final Map<DataComponentType<?>, Optional<?>> changes;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    @SuppressWarnings("unchecked")
    private static @Nullable Codec<Object> codec(DataComponentType<?> type) {
        return (Codec<Object>) type.codec();
    }

    public static Builder builder() {
        return new Builder();
    }

    /// Null when the patch leaves the type alone; an empty Optional when it removes it.
    @SuppressWarnings("unchecked")
    public <T> @Nullable Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) changes.get(type);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return Collections.unmodifiableMap(changes).entrySet();
    }

    public int size() {
        return changes.size();
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataComponentPatch patch && patch.changes.equals(changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }

    @Override
    public String toString() {
        return changes.toString();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            changes.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            changes.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() {
            return changes.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(changes));
        }
    }
}
