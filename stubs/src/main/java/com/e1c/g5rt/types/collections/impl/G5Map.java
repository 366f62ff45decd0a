/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5Map, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.e1c.g5rt.types.collections.impl.G5CollectionBase.norm;

/**
 * A mutable map value, in insertion order.
 */
public class G5Map<K, V> extends G5ReadableMap<K, V> implements IG5Map<K, V> {

    G5Map(G5GenType type, Map<K, V> inner) {
        super(type, inner);
    }

    /** A new empty map of the given Map type. */
    public static <K, V> G5Map<K, V> init(G5GenType type) {
        return new G5Map<>(type, new LinkedHashMap<>());
    }

    public static <K, V> G5Map<K, V> copy(G5GenType type, Map<K, V> items) {
        return new G5Map<>(type, normMap(items));
    }

    public static <K, V> G5Map<K, V> wrap(G5GenType type, Map<K, V> items) {
        return new G5Map<>(type, normMap(items));
    }

    /** A java map to fill and then hand to wrap. */
    public static Map<Object, Object> initInner(int capacity) {
        return new LinkedHashMap<>(Math.max(16, capacity * 2));
    }

    public void clear() {
        inner.clear();
    }

    /** Removes the key and gives its value, or null. */
    public V remove(Object key) {
        return inner.remove(norm(key));
    }

    public boolean remove(Object key, Object value) {
        if (!contains(key, value)) {
            return false;
        }
        inner.remove(norm(key));
        return true;
    }

    @Override
    public V insert(K key, V value) {
        return inner.put(norm(key), value);
    }

    public V insert(G5KeyAndValue<K, V> entry) {
        return insert(entry.getKey(), entry.getValue());
    }

    public void insertAll(IG5ReadableMap<? extends K, ? extends V> entries) {
        inner.putAll(normMap(entries.asMap()));
    }

    /** Puts the value unless the key is there, and gives the value the key now has. */
    public V insertIfAbsent(K key, V value) {
        V old = inner.putIfAbsent(norm(key), value);
        return old != null ? old : value;
    }

    public V insertIfAbsent(G5KeyAndValue<K, V> entry) {
        return insertIfAbsent(entry.getKey(), entry.getValue());
    }
}
