/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5Collection, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A mutable collection value.
 */
public interface IG5Collection<T> extends IG5ReadableCollection<T> {
    void clear();

    boolean add(T item);

    boolean addAll(IG5Iterable<? extends T> items);

    boolean remove(Object item);

    boolean removeAll(IG5Iterable<?> items);

    boolean retainAll(IG5Iterable<?> items);
}
