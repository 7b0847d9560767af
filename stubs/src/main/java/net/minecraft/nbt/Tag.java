// Stand-in for Minecraft's Tag.
package net.minecraft.nbt;

import java.util.Optional;

/// An NBT value: CompoundTag, ListTag, StringTag or NumericTag.
public interface Tag {
    default Optional<Number> asNumber() {
        return Optional.empty();
    }

    default Optional<String> asString() {
        return Optional.empty();
    }
}
