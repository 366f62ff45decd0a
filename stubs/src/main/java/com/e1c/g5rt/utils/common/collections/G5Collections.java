/* Small working replacement of the outside class com.e1c.g5rt.utils.common.collections.G5Collections, written from the engine's calls. */
package com.e1c.g5rt.utils.common.collections;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import com.google.common.collect.Iterators;

public final class G5Collections {
    /** A read-only view of {@code a} followed by {@code b}. */
    public static <T> Collection<T> concat(Collection<? extends T> a, Collection<? extends T> b) {
        return new AbstractCollection<T>() {
            @Override
            public Iterator<T> iterator() {
                return Iterators.concat(a.iterator(), b.iterator());
            }

            @Override
            public int size() {
                return a.size() + b.size();
            }
        };
    }
}
