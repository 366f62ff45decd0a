/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5Set, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Set;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A mutable set value, in insertion order.
 */
public class G5Set<T> extends G5ReadableSet<T> implements IG5Set<T> {

    G5Set(G5GenType type, Set<T> items) {
        super(type, items);
    }

    /** A new empty set of the given Set type. */
    public static <T> G5Set<T> init(G5GenType type) {
        return new G5Set<>(type, new LinkedHashSet<>());
    }

    public static <T> G5Set<T> copy(G5GenType type, Iterable<? extends T> items) {
        return new G5Set<>(type, normSet(items, 16));
    }

    public static <T> G5Set<T> wrap(G5GenType type, Set<T> items) {
        return new G5Set<>(type, normSet(items, items.size()));
    }

    /** A java set to fill and then hand to wrap. */
    public static Set<Object> initInner(int capacity) {
        return new LinkedHashSet<>(capacity);
    }
}
