// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

/// Saved data to read back, key by key; a missing or unreadable value reads as absent.
public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    ValueInput childOrEmpty(String key);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);
}
