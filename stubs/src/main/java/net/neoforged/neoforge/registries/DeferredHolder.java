// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/// A registry entry that is filled when its DeferredRegister handles the RegisterEvent.
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public Identifier getId() {
        return key.identifier();
    }

    @Override
    public T get() {
        // An unbound holder throws IllegalStateException here, while NeoForge throws
        // NullPointerException.
        if (value == null) {
            throw new IllegalStateException("Registry entry not present yet: " + key.identifier());
        }
        return value;
    }

    void bind(T value) {
        this.value = value;
    }
}
