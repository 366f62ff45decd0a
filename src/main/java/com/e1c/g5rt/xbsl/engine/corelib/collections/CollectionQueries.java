/*
 * Declares read-only queries on a collection value, namely size, emptiness, single item and
 * membership, each taking the collection as its first argument.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;

public interface CollectionQueries<TCollection, TItem> {
	int size(TCollection collection);
	boolean isEmpty(TCollection collection);
	TItem single(TCollection collection);
	boolean contains(TCollection collection, TItem item);
	boolean containsAll(TCollection collection, IG5Iterable<TItem> others);
}
