// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/// A fixed-size list that refuses nulls.
public final class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    /// The values, in a list whose free places would hold `defaultValue`.
    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) {
        Objects.requireNonNull(defaultValue);
        return new NonNullList<>(Arrays.asList(values.clone()));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return list.size();
    }
}
