// Stand-in for Mojang's serialization library (DataFixerUpper)'s Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/// Turns values of A into a data format (see DynamicOps) and back.
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(ops.createNumeric(value));
            }

            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(convert);
            }
        };
    }

    /// Applies `step` to each item, stopping at the first error.
    private static <I, R> DataResult<List<R>> each(Collection<I> items, Function<I, DataResult<R>> step) {
        // DataFixerUpper's list and map codecs read on past a failing entry and answer an error
        // with the partial result; this helper drops everything once an item fails.
        List<R> out = new ArrayList<>();
        for (I item : items) {
            DataResult<R> done = step.apply(item);
            if (done.isError()) {
                return DataResult.error(done.error().orElseThrow().messageSupplier());
            }
            out.add(done.getOrThrow());
        }
        return DataResult.success(out);
    }

    private static <N extends Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return codec.validate(value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
            ? DataResult.success(value)
            : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Long> longRange(long min, long max) {
        return range(LONG, min, max);
    }

    static Codec<Double> doubleRange(double min, double max) {
        return range(DOUBLE, min, max);
    }

    /// A value written as a string; `fromString` answers null for an unknown name.
    static <E> Codec<E> stringResolver(Function<E, String> toString, Function<String, E> fromString) {
        return STRING.comapFlatMap(name -> {
            E value = fromString.apply(name);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown element name: " + name);
        }, toString);
    }

    /// A map whose keys encode to strings.
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                return each(value.entrySet(), entry -> keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue)
                    .flatMap(key -> valueCodec.encodeStart(ops, entry.getValue()).map(v -> out.put(key, v))))
                    .map(done -> ops.createMap(out));
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                Map<K, V> out = new LinkedHashMap<>();
                // A key that parses equal to an earlier one overwrites it here, whereas
                // DataFixerUpper's map codec reports a duplicate-key error.
                return ops.getMap(input).flatMap(in -> each(in.entrySet(), entry -> keyCodec.parse(ops, ops.createString(entry.getKey()))
                    .flatMap(key -> valueCodec.parse(ops, entry.getValue()).map(v -> out.put(key, v)))))
                    .map(done -> out);
            }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, DataResult<A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return from.apply(value).flatMap(a -> self.encodeStart(ops, a));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(to);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        return sizeLimitedListOf(Integer.MAX_VALUE);
    }

    default Codec<List<A>> sizeLimitedListOf(int maxSize) {
        Codec<A> element = this;
        Function<List<?>, DataResult<Boolean>> fits = list -> list.size() <= maxSize ? DataResult.success(true)
            : DataResult.error(() -> "List of " + list.size() + " elements, at most " + maxSize);
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                return fits.apply(value).flatMap(ok -> each(value, e -> element.encodeStart(ops, e))).map(ops::createList);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(in -> fits.apply(in).flatMap(ok -> each(in, t -> element.parse(ops, t))))
                    .map(List::copyOf);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                // DataFixerUpper's field codec passes a parse error on unchanged and names the
                // whole input map when the key is absent; this stub prefixes the field name and
                // leaves the map out.
                return input.containsKey(name) ? self.parse(ops, input.get(name)).mapError(problem -> name + ": " + problem)
                    : DataResult.error(() -> "No key " + name);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, value).map(encoded -> {
                    out.put(name, encoded);
                    return out;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                return value.isPresent() ? field.encode(value.get(), ops, out) : DataResult.success(out);
            }
        };
    }

    /// Absent reads as `fallback`; a value equal to `fallback` is left out.
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(
            value -> value.orElse(fallback),
            value -> Objects.equals(value, fallback) ? Optional.empty() : Optional.of(value));
    }
}
