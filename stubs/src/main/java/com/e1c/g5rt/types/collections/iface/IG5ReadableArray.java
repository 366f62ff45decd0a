/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5ReadableArray, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

import java.util.List;

/**
 * A read-only array value. Ranges are given as a start and an exclusive end.
 */
public interface IG5ReadableArray<T> extends IG5ReadableCollection<T> {
    T get(int index);

    /** IllegalStateException when empty. */
    T first();

    T last();

    /** The last valid index, size - 1. */
    int bound();

    /** With withRepeats, each item must occur here as many times as in items. */
    boolean containsAll(IG5Iterable<?> items, boolean withRepeats);

    IG5Array<T> subArray(int from, int to);

    /** Index of the first occurrence in [from, to), or null. */
    Integer find(Object item, int from, int to);

    /** Index of the last occurrence in [from, to), or null. */
    Integer findFromEnd(Object item, int from, int to);

    /** A read-only java.util view. */
    List<T> asCollection();
}
