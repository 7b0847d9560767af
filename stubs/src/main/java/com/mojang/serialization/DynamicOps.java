// Stand-in for Mojang's serialization library (DataFixerUpper)'s DynamicOps.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/// A data format: how to build and read numbers, strings, booleans, lists and string-keyed maps.
public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(List<T> elements);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    /// The entries of a map, in order; the returned map may be changed by the caller.
    DataResult<Map<String, T>> getMap(T input);

    default T emptyMap() {
        return createMap(Map.of());
    }
}
