/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5ReadableMap, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

import static com.e1c.g5rt.types.collections.impl.G5CollectionBase.norm;

/**
 * A read-only map value: a typed map of type (Readable)Map&lt;K, V&gt; in insertion order. Number
 * keys are kept in their canonical form.
 */
public class G5ReadableMap<K, V> implements IG5ReadableMap<K, V>, IG5TypeHolder {

    final G5GenType type;
    final Map<K, V> inner;
    private G5GenType entryType;

    G5ReadableMap(G5GenType type, Map<K, V> inner) {
        this.type = type;
        this.inner = inner;
    }

    static <K, V> Map<K, V> normMap(Map<? extends K, ? extends V> items) {
        Map<K, V> result = new LinkedHashMap<>(Math.max(16, items.size() * 2));
        for (Map.Entry<? extends K, ? extends V> e : items.entrySet()) {
            result.put(norm(e.getKey()), e.getValue());
        }
        return result;
    }

    /** A map of the given ReadableMap type over the entries. */
    public static <K, V> IG5ReadableMap<K, V> wrap(G5GenType type, Map<K, V> items) {
        return new G5ReadableMap<>(type, normMap(items));
    }

    public static <K, V> IG5ReadableMap<K, V> copy(G5GenType type, Map<K, V> items) {
        return new G5ReadableMap<>(type, normMap(items));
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
    public V get(Object key) {
        return inner.get(norm(key));
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        return inner.getOrDefault(norm(key), defaultValue);
    }

    @Override
    public boolean contains(Object key, Object value) {
        Object k = norm(key);
        return inner.containsKey(k) && Objects.equals(norm(inner.get(k)), norm(value));
    }

    @Override
    public boolean containsKey(Object key) {
        return inner.containsKey(norm(key));
    }

    @Override
    public boolean containsValue(Object value) {
        for (V v : inner.values()) {
            if (Objects.equals(norm(v), norm(value))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IG5ReadableSet<K> keys() {
        return new G5ReadableSet<>(ReadableSetG5Type.of(type.typeArg(0)), new LinkedHashSet<>(inner.keySet()));
    }

    @Override
    public IG5ReadableCollection<V> values() {
        return new G5CollectionBase<>(ReadableCollectionG5Type.INSTANCE.specialize(type.typeArg(1)), G5CollectionBase.normList(inner.values()));
    }

    @Override
    public Iterator<G5KeyAndValue<K, V>> iterator() {
        if (entryType == null) {
            entryType = KeyAndValueG5Type.INSTANCE.specialize(type.typeArg(0), type.typeArg(1));
        }
        Iterator<Map.Entry<K, V>> entries = inner.entrySet().iterator();
        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public G5KeyAndValue<K, V> next() {
                Map.Entry<K, V> e = entries.next();
                return new G5KeyAndValue<>(entryType, e.getKey(), e.getValue());
            }
        };
    }

    @Override
    public Map<K, V> asMap() {
        return Collections.unmodifiableMap(inner);
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
