package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;

/**
 * Mutating collection operations; the boolean results are returned straight to script callers by
 * the dispatcher.
 */
public interface CollectionOperations<TCollection, TItem> {
	void clear(TCollection collection);
	boolean add(TCollection collection, TItem item);
	boolean addAll(TCollection collection, IG5Iterable<TItem> other);
	boolean remove(TCollection collection, TItem item);
	boolean removeAll(TCollection collection, IG5Iterable<TItem> other);
	boolean retainAll(TCollection collection, IG5Iterable<TItem> others);
}
