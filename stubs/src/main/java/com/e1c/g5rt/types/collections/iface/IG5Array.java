/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5Array, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

import java.util.Comparator;

/**
 * A mutable array value. Ranges are given as a start and an exclusive end.
 */
public interface IG5Array<T> extends IG5ReadableArray<T>, IG5Collection<T> {
    void set(int index, T value);

    void insert(T element, int index);

    void insertAll(IG5Iterable<? extends T> items, int index);

    void reverse(int from, int to);

    void removeRange(int from, int to);

    T removeAt(int index);

    /** Removes the first occurrence, or all of them. */
    boolean remove(Object element, boolean all);

    /** Stable sort of [from, to). */
    void sort(int from, int to, Comparator<Object> comparator);
}
