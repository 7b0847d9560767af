// Stand-in for Mojang's serialization library (DataFixerUpper)'s DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    /**
     * DataFixerUpper's error can also carry a partial value and a lifecycle; this one holds only
     * the message.
     */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() {
            return messageSupplier.get();
        }
    }

    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new Error<>(message));
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return Optional.ofNullable(error);
    }

    public R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error.message());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> map(Function<? super R, ? extends T> mapper) {
        return error != null ? (DataResult<T>) this : success(mapper.apply(value));
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> mapper) {
        return error != null ? (DataResult<T>) this : mapper.apply(value);
    }

    public DataResult<R> mapError(Function<String, String> mapper) {
        return error == null ? this : error(() -> mapper.apply(error.message()));
    }

    public DataResult<R> ifError(Consumer<Error<R>> action) {
        if (error != null) {
            action.accept(error);
        }
        return this;
    }

    @Override
    public String toString() {
        return error != null ? "DataResult.Error[" + error.message() + "]" : "DataResult.Success[" + value + "]";
    }
}
