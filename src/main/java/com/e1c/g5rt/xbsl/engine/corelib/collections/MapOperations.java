package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Mutating map operations, generic over the receiver so several map representations can share one
 * dispatcher.
 */
public interface MapOperations<TReceiver, TKey, TValue> {
	TReceiver createEmpty(IG5Type mapType);
	TReceiver copyFromMap(IG5Type mapType, IG5ReadableMap<TKey, TValue> other);
	void clearEntries(TReceiver receiver);
	TValue removeKey(TReceiver receiver, TKey key);
	/**
	 * removeEntry reports success as a boolean, while put and its variants return a TValue.
	 */
	boolean removeEntry(TReceiver receiver, TKey key, TValue value);
	TValue put(TReceiver receiver, TKey key, TValue value);
	TValue putEntryIfAbsent(TReceiver receiver, G5KeyAndValue<TKey, TValue> keyAndValue);
	void putAll(TReceiver receiver, IG5ReadableMap<TKey, TValue> other);
	TValue putIfAbsent(TReceiver receiver, TKey key, TValue value);
	TValue putEntry(TReceiver receiver, G5KeyAndValue<TKey, TValue> keyAndValue);
	/**
	 * indexGet takes the process, unlike removeKey, so indexer access can run with the caller's context.
	 */
	TValue indexGet(TReceiver map, TKey key, IBslProcess process);
	void indexSet(TReceiver receiver, TKey key, TValue value);
}
