package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;

import java.util.Iterator;

/**
 * Backs IterableMetaDemux; method order here has no effect, dispatch ids are fixed there.
 */
public interface IterableOperations<TIterable, TItem> {
	Iterator<TItem> iterator(TIterable iterable);

	TItem single(TIterable iterable);
	Object singleOrDefault(TIterable iterable);
	/**
	 * The OfType variants take the default value and its type set as passed by the script call.
	 */
	Object singleOrDefaultOfType(TIterable iterable, G5TypeSet typeSet, Object defaultValue);

	Object firstOrDefault(TIterable iterable);
	Object firstOrDefaultOfType(TIterable iterable, G5TypeSet typeSet, Object defaultValue);
}
