/*
 * Declares the mutating operations on a collection value, each taking the collection as its first
 * argument; the add, remove and retain calls report a boolean result.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;

public interface CollectionOperations<TCollection, TItem> {
	void clearItems(TCollection collection);
	boolean addItem(TCollection collection, TItem item);
	boolean addAllItems(TCollection collection, IG5Iterable<TItem> other);
	boolean removeItem(TCollection collection, TItem item);
	boolean removeAllItems(TCollection collection, IG5Iterable<TItem> other);
	boolean retainAllItems(TCollection collection, IG5Iterable<TItem> others);
}
