/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5ReadableMap, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;

import java.util.Iterator;
import java.util.Map;

/**
 * A read-only map value; walking it gives its entries in insertion order.
 */
public interface IG5ReadableMap<K, V> extends IG5Iterable<G5KeyAndValue<K, V>> {
    int size();

    boolean isEmpty();

    /** The value, or null when the key is absent. */
    V get(Object key);

    V getOrDefault(Object key, V defaultValue);

    boolean contains(Object key, Object value);

    boolean containsKey(Object key);

    boolean containsValue(Object value);

    IG5ReadableSet<K> keys();

    IG5ReadableCollection<V> values();

    @Override
    Iterator<G5KeyAndValue<K, V>> iterator();

    /** A read-only java.util view. */
    Map<K, V> asMap();
}
