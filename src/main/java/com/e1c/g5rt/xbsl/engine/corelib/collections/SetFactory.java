/*
 * Declares how a set value of a given set type is created, either empty or filled from an
 * iterable.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;

public interface SetFactory<TSet, TItem> {
	TSet createEmpty(IG5Type setType);
	TSet copyFromIterable(IG5Type setType, IG5Iterable<TItem> other);
}
