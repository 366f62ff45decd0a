/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IAttachedObjects, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import java.util.List;

/**
 * The objects of a context: the root at index 0, then the attached ones.
 */
public interface IAttachedObjects<T> {

    List<T> getAllAttached();

    T getAttached(int index);
}
