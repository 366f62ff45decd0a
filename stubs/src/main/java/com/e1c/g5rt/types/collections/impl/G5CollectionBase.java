/* Part of the small working replacement of the outside package com.e1c.g5rt.types.collections.impl, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Common part of the collection values: a typed holder of a java collection. Numbers are kept in
 * their canonical form, so that 1 and 1.0 are the same element, as they are equal in the language.
 * The mutating methods serve the mutable subclasses.
 */
public class G5CollectionBase<T> implements IG5ReadableCollection<T>, IG5TypeHolder {

    final G5GenType type;
    final Collection<T> inner;

    G5CollectionBase(G5GenType type, Collection<T> inner) {
        this.type = type;
        this.inner = inner;
    }

    @SuppressWarnings("unchecked")
    static <T> T norm(T value) {
        if (value instanceof BigDecimal) {
            BigDecimal s = ((BigDecimal) value).stripTrailingZeros();
            return (T) (s.scale() < 0 ? s.setScale(0) : s);
        }
        return value;
    }

    public static <T> List<T> normList(Iterable<? extends T> items) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            result.add(norm(item));
        }
        return result;
    }

    static Set<Object> lookupSet(Iterable<?> items) {
        return new HashSet<>(normList(items));
    }

    @Override
    public G5GenType getG5Type() {
        return type;
    }

    @Override
    public int size() {
        return inner.size();
    }

    @Override
    public boolean isEmpty() {
        return inner.isEmpty();
    }

    @Override
    public T single() {
        if (inner.size() != 1) {
            throw new IllegalStateException("size " + inner.size());
        }
        return inner.iterator().next();
    }

    @Override
    public boolean contains(Object item) {
        return inner.contains(norm(item));
    }

    @Override
    public boolean containsAll(IG5Iterable<?> items) {
        return inner.containsAll(normList(items));
    }

    @Override
    public Iterator<T> iterator() {
        return inner.iterator();
    }

    public void clear() {
        inner.clear();
    }

    public boolean add(T item) {
        return inner.add(norm(item));
    }

    public boolean addAll(IG5Iterable<? extends T> items) {
        return inner.addAll(normList(items));
    }

    public boolean remove(Object item) {
        return inner.remove(norm(item));
    }

    public boolean removeAll(IG5Iterable<?> items) {
        return inner.removeAll(lookupSet(items));
    }

    public boolean retainAll(IG5Iterable<?> items) {
        return inner.retainAll(lookupSet(items));
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
