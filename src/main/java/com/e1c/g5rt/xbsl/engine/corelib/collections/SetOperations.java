/*
 * Declares set algebra and text rendering on a set value passed as each call's first argument;
 * copyFromIterable builds a new TSet from a set type and items.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface SetOperations<TSet, TItem> {
	TSet copyFromIterable(IG5Type setType, IG5Iterable<TItem> items);
	/**
	 * The four algebra calls take the other set as IG5ReadableSet and return an IG5ReadableSet,
	 * not a TSet.
	 */
	IG5ReadableSet<TItem> union(TSet set, IG5ReadableSet<TItem> other);
	IG5ReadableSet<TItem> intersection(TSet set, IG5ReadableSet<TItem> other);
	IG5ReadableSet<TItem> difference(TSet set, IG5ReadableSet<TItem> other);
	IG5ReadableSet<TItem> symmetricDifference(TSet set, IG5ReadableSet<TItem> other);
	String toBslString(TSet set, IBslProcess process);
	void appendDebugString(TSet set, IDebugStringBuilder builder);
}
