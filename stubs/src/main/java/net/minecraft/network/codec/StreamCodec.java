// Stand-in for Minecraft's StreamCodec.
package net.minecraft.network.codec;

import com.mojang.serialization.codecs.RecordCodecBuilder.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder.Function5;

import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/// Writes a V into a buffer B and reads it back.
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }

    /// Writes nothing and always reads `value`.
    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buffer, written) -> {
            if (!Objects.equals(written, value)) {
                throw new IllegalStateException("Can't encode " + written + ", expected " + value);
            }
        }, buffer -> value);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((buffer, value) -> encode(buffer, from.apply(value)), buffer -> to.apply(decode(buffer)));
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() {
        return (StreamCodec<S, V>) this;
    }

    /// Each part in turn, read back into `factory`.
    @SuppressWarnings("unchecked")
    private static <B, C> StreamCodec<B, C> composite(
        List<StreamCodec<? super B, ?>> codecs, List<Function<C, ?>> getters, Function<Object[], C> factory) {
        return of((buffer, value) -> {
            for (int i = 0; i < codecs.size(); i++) {
                ((StreamCodec<? super B, Object>) codecs.get(i)).encode(buffer, getters.get(i).apply(value));
            }
        }, buffer -> factory.apply(codecs.stream().map(codec -> codec.decode(buffer)).toArray()));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
        StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
        BiFunction<T1, T2, C> factory) {
        return composite(List.of(codec1, codec2), List.of(getter1, getter2), v -> factory.apply((T1) v[0], (T2) v[1]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
        StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
        StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
        Function3<T1, T2, T3, C> factory) {
        return composite(List.of(codec1, codec2, codec3), List.of(getter1, getter2, getter3), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2]));
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
        StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
        StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
        StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
        StreamCodec<? super B, T5> codec5, Function<C, T5> getter5,
        Function5<T1, T2, T3, T4, T5, C> factory) {
        return composite(List.of(codec1, codec2, codec3, codec4, codec5), List.of(getter1, getter2, getter3, getter4, getter5), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
    }
}
