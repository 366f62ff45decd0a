/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5Set, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A mutable set value.
 */
public interface IG5Set<T> extends IG5ReadableSet<T>, IG5Collection<T> {
}
