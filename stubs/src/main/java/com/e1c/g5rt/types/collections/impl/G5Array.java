/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5Array, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;

/**
 * A mutable array value.
 */
public class G5Array<T> extends G5ReadableArray<T> implements IG5Array<T> {

    G5Array(G5GenType type, List<T> items) {
        super(type, items);
    }

    /** A new empty array of the given Array type. */
    public static <T> G5Array<T> init(G5GenType type) {
        return new G5Array<>(type, new ArrayList<>());
    }

    public static <T> G5Array<T> copy(G5GenType type, Iterable<? extends T> items) {
        return new G5Array<>(type, normList(items));
    }

    public static <T> G5Array<T> wrap(G5GenType type, List<T> items) {
        return new G5Array<>(type, normList(items));
    }

    /** A java list to fill and then hand to wrap. */
    public static List<Object> initInner(int capacity) {
        return new ArrayList<>(capacity);
    }

    /** A new empty array of Array&lt;elementTypes&gt;. */
    public static <T> G5Array<T> initOf(G5TypeSet elementTypes) {
        return init(ArrayG5Type.INSTANCE.specialize(elementTypes));
    }

    public static <T> G5Array<T> wrapItems(G5TypeSet elementTypes, List<T> items) {
        return wrap(ArrayG5Type.INSTANCE.specialize(elementTypes), items);
    }

    public static <T> G5Array<T> copyItems(G5TypeSpec elementType, List<? extends T> items) {
        return copy(ArrayG5Type.INSTANCE.specialize(typeSet(elementType)), items);
    }

    @Override
    public void set(int index, T value) {
        list().set(index, norm(value));
    }

    @Override
    public void insert(T element, int index) {
        list().add(index, norm(element));
    }

    @Override
    public void insertAll(IG5Iterable<? extends T> items, int index) {
        list().addAll(index, normList(items));
    }

    @Override
    public void reverse(int from, int to) {
        Collections.reverse(list().subList(from, to));
    }

    @Override
    public void removeRange(int from, int to) {
        list().subList(from, to).clear();
    }

    @Override
    public T removeAt(int index) {
        return list().remove(index);
    }

    @Override
    public boolean remove(Object element, boolean all) {
        Object item = norm(element);
        return all ? inner.removeIf(e -> Objects.equals(item, e)) : inner.remove(item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void sort(int from, int to, Comparator<Object> comparator) {
        ((List<Object>) list()).subList(from, to).sort(comparator);
    }
}
