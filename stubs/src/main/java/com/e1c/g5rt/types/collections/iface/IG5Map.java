/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5Map, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A mutable map value.
 */
public interface IG5Map<K, V> extends IG5ReadableMap<K, V> {
    /** Puts the value and gives the previous one, or null. */
    V insert(K key, V value);
}
