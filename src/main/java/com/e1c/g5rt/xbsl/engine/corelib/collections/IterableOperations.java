package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;

import java.util.Iterator;

/**
 * Backs IterableMetaDemux; method order here has no effect, dispatch ids are fixed there.
 */
public interface IterableOperations<TIterable, TItem> {
	Iterator<TItem> iterator(TIterable iterable);

	TItem single(TIterable iterable);
	Object singleOrUndefined(TIterable iterable);
	/**
	 * The three-argument variants take the default value and its type set as passed by the script call.
	 */
	Object singleOrDefault(TIterable iterable, G5TypeSet typeSet, Object defaultValue);

	Object firstOrUndefined(TIterable iterable);
	Object firstOrDefault(TIterable iterable, G5TypeSet typeSet, Object defaultValue);
}
