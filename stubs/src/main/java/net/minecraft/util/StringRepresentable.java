// Stand-in for Minecraft's StringRepresentable.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

/// A value with a name for data files.
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.stringResolver(StringRepresentable::getSerializedName, name -> Arrays.stream(values.get())
            .filter(value -> value.getSerializedName().equals(name)).findFirst().orElse(null));
    }
}
