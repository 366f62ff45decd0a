/* Small working replacement of the outside class com.e1c.g5rt.types.collections.iface.IG5Iterable, written from the engine's calls. */
package com.e1c.g5rt.types.collections.iface;

/**
 * A language value that can be walked with foreach.
 */
public interface IG5Iterable<T> extends Iterable<T> {
}
