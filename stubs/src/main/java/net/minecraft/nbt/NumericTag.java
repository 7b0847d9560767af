// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

import java.util.Optional;

/// A number tag; the boxed type (Integer, Long, Double, Byte, ...) is the tag's type.
public record NumericTag(Number value) implements Tag {
    public Optional<Number> asNumber() {
        return Optional.of(value);
    }
}
