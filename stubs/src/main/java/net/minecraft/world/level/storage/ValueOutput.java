// Stand-in for Minecraft's ValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/// Where saved data is written, key by key.
public interface ValueOutput {
    /// Writes `value` through `codec`; a value the codec refuses is reported and left out.
    <T> void store(String key, Codec<T> codec, T value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    ValueOutput child(String key);
}
