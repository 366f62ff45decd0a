/* Small working replacement of the outside class com.e1c.g5rt.types.vals.IG5Closeable, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

/**
 * A value holding a resource.
 */
public interface IG5Closeable extends AutoCloseable {

    boolean isClosed();
}
