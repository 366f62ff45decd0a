/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5ReadableArray, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;

/**
 * A read-only array value: a typed list. Ranges are a start and an exclusive end, checked as
 * java.util.List.subList checks them.
 */
public class G5ReadableArray<T> extends G5CollectionBase<T> implements IG5ReadableArray<T> {

    G5ReadableArray(G5GenType type, List<T> items) {
        super(type, items);
    }

    /** An array of the given ReadableArray type over the items. */
    public static <T> IG5ReadableArray<T> wrap(G5GenType type, List<T> items) {
        return new G5ReadableArray<>(type, normList(items));
    }

    public static <T> IG5ReadableArray<T> copy(G5GenType type, Iterable<? extends T> items) {
        return new G5ReadableArray<>(type, normList(items));
    }

    /** An array of ReadableArray&lt;elementType&gt; over the items. */
    public static <T> IG5ReadableArray<T> wrapItems(G5TypeSpec elementType, List<T> items) {
        return wrap(ReadableArrayG5Type.of(typeSet(elementType)), items);
    }

    List<T> list() {
        return (List<T>) inner;
    }

    @Override
    public T get(int index) {
        return list().get(index);
    }

    @Override
    public T first() {
        if (inner.isEmpty()) {
            throw new IllegalStateException();
        }
        return get(0);
    }

    @Override
    public T last() {
        if (inner.isEmpty()) {
            throw new IllegalStateException();
        }
        return get(inner.size() - 1);
    }

    @Override
    public int bound() {
        return inner.size() - 1;
    }

    @Override
    public boolean containsAll(IG5Iterable<?> items, boolean withRepeats) {
        if (!withRepeats) {
            return containsAll(items);
        }
        List<T> rest = new ArrayList<>(list());
        for (Object item : items) {
            if (!rest.remove(norm(item))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public IG5Array<T> subArray(int from, int to) {
        return new G5Array<>(ArrayG5Type.INSTANCE.specialize(type.typeArg(0)), new ArrayList<>(list().subList(from, to)));
    }

    @Override
    public Integer find(Object item, int from, int to) {
        int found = list().subList(from, to).indexOf(norm(item));
        return found < 0 ? null : from + found;
    }

    @Override
    public Integer findFromEnd(Object item, int from, int to) {
        int found = list().subList(from, to).lastIndexOf(norm(item));
        return found < 0 ? null : from + found;
    }

    @Override
    public List<T> asCollection() {
        return Collections.unmodifiableList(list());
    }
}
