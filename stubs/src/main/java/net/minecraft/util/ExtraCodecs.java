// Stand-in for Minecraft's ExtraCodecs.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = intRange(0, Integer.MAX_VALUE);
    public static final Codec<Integer> POSITIVE_INT = intRange(1, Integer.MAX_VALUE);
    public static final Codec<Long> NON_NEGATIVE_LONG = Codec.longRange(0, Long.MAX_VALUE);

    private ExtraCodecs() {
    }

    public static Codec<Integer> intRange(int min, int max) {
        return Codec.intRange(min, max);
    }

    public static <T> Codec<List<T>> nonEmptyList(Codec<List<T>> codec) {
        return codec.validate(list -> list.isEmpty() ? DataResult.error(() -> "List must have contents")
            : DataResult.success(list));
    }
}
