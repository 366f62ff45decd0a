/* Small working replacement of the outside class com.e1c.g5rt.types.collections.impl.G5KeyAndValue, written from the engine's calls. */
package com.e1c.g5rt.types.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Objects;

/**
 * A map entry value of type KeyAndValue&lt;K, V&gt;.
 */
public class G5KeyAndValue<K, V> implements IG5TypeHolder {

    private final G5GenType type;
    private final K key;
    private final V value;

    public G5KeyAndValue(G5GenType type, K key, V value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public G5GenType getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5KeyAndValue && Objects.equals(key, ((G5KeyAndValue<?, ?>) o).key)
                && Objects.equals(value, ((G5KeyAndValue<?, ?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return key + ": " + value;
    }
}
