/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5ReadableSet, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A read-only set value: a typed set in insertion order.
 */
public class G5ReadableSet<T> extends G5CollectionBase<T> implements IG5ReadableSet<T> {

    G5ReadableSet(G5GenType type, Set<T> items) {
        super(type, items);
    }

    static <T> Set<T> normSet(Iterable<? extends T> items, int capacity) {
        Set<T> result = new LinkedHashSet<>(capacity);
        for (T item : items) {
            result.add(norm(item));
        }
        return result;
    }

    /** A set of the given ReadableSet type over the items. */
    public static <T> IG5ReadableSet<T> wrap(G5GenType type, Set<T> items) {
        return new G5ReadableSet<>(type, normSet(items, items.size()));
    }

    public static <T> IG5ReadableSet<T> copy(G5GenType type, Iterable<? extends T> items) {
        return new G5ReadableSet<>(type, normSet(items, 16));
    }

    private G5ReadableSet<T> result(Set<T> items) {
        return new G5ReadableSet<>(ReadableSetG5Type.of(type.typeArg(0)), items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public IG5ReadableSet<T> union(IG5ReadableSet<?> other) {
        Set<T> items = new LinkedHashSet<>(inner);
        items.addAll((List<T>) normList(other));
        return result(items);
    }

    @Override
    public IG5ReadableSet<T> intersection(IG5ReadableSet<?> other) {
        Set<T> items = new LinkedHashSet<>(inner);
        items.retainAll(lookupSet(other));
        return result(items);
    }

    @Override
    public IG5ReadableSet<T> difference(IG5ReadableSet<?> other) {
        Set<T> items = new LinkedHashSet<>(inner);
        items.removeAll(lookupSet(other));
        return result(items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public IG5ReadableSet<T> symmetricDifference(IG5ReadableSet<?> other) {
        Set<T> items = new LinkedHashSet<>(inner);
        for (Object item : normList(other)) {
            if (!items.remove(item)) {
                items.add((T) item);
            }
        }
        return result(items);
    }
}
