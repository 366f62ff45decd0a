/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5ReadableCollection, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A read-only collection value.
 */
public interface IG5ReadableCollection<T> extends IG5Iterable<T> {
    int size();

    boolean isEmpty();

    /** The only element; IllegalStateException when the size is not 1. */
    T single();

    boolean contains(Object item);

    boolean containsAll(IG5Iterable<?> items);
}
