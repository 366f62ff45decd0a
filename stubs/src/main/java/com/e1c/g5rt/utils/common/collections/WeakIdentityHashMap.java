/* Small working replacement of the outside class com.e1c.g5rt.utils.common.collections.WeakIdentityHashMap, written from the engine's calls. */
package com.e1c.g5rt.utils.common.collections;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A map with weakly held keys compared by identity; an entry goes when its key is collected.
 */
public class WeakIdentityHashMap<K, V> extends AbstractMap<K, V> implements Map<K, V> {
    private final Map<Key, V> map = new HashMap<>();
    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    @Override
    public V get(Object key) {
        expunge();
        return map.get(new Key(key, null));
    }

    @Override
    public V put(K key, V value) {
        expunge();
        return map.put(new Key(key, queue), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Entry<K, V>> entrySet() {
        expunge();
        Set<Entry<K, V>> entries = new LinkedHashSet<>();
        for (Entry<Key, V> e : map.entrySet()) {
            Object k = e.getKey().get();
            if (k != null) {
                entries.add(new SimpleImmutableEntry<>((K) k, e.getValue()));
            }
        }
        return entries;
    }

    private void expunge() {
        Object ref;
        while ((ref = queue.poll()) != null) {
            map.remove(ref);
        }
    }

    private static final class Key extends WeakReference<Object> {
        private final int hash;

        Key(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
            this.hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            Object k = get();
            return obj instanceof Key && k != null && k == ((Key) obj).get();
        }
    }
}
