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
	TReceiver create(IG5Type mapType);
	TReceiver createFrom(IG5Type mapType, IG5ReadableMap<TKey, TValue> other);
	void clear(TReceiver receiver);
	TValue get(TReceiver receiver, TKey key);
	/**
	 * insert reports success as a boolean, while put and its variants return a TValue.
	 */
	boolean insert(TReceiver receiver, TKey key, TValue value);
	TValue put(TReceiver receiver, TKey key, TValue value);
	TValue putPair(TReceiver receiver, G5KeyAndValue<TKey, TValue> keyAndValue);
	void putAll(TReceiver receiver, IG5ReadableMap<TKey, TValue> other);
	TValue putIfAbsent(TReceiver receiver, TKey key, TValue value);
	TValue putEntry(TReceiver receiver, G5KeyAndValue<TKey, TValue> keyAndValue);
	/**
	 * indexGet takes the process, unlike get, so indexer access can run with the caller's context.
	 */
	TValue indexGet(TReceiver map, TKey key, IBslProcess process);
	void set(TReceiver receiver, TKey key, TValue value);
}
