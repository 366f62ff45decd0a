/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5ReadableSet, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A read-only set value; the operations give new sets and leave both operands as they are.
 */
public interface IG5ReadableSet<T> extends IG5ReadableCollection<T> {
    IG5ReadableSet<T> union(IG5ReadableSet<?> other);

    IG5ReadableSet<T> intersection(IG5ReadableSet<?> other);

    IG5ReadableSet<T> difference(IG5ReadableSet<?> other);

    IG5ReadableSet<T> symmetricDifference(IG5ReadableSet<?> other);
}
