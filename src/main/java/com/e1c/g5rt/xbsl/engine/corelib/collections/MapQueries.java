/*
 * Declares read-only queries on a map value passed as each call's first argument. They cover size
 * and emptiness, lookups by key, membership by key, value or pair, views of keys and values,
 * iteration over key-and-value pairs, and text renderings for scripts and the debugger.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

import java.util.Iterator;

public interface MapQueries<TMap, TKey, TValue> {
	TMap copyFromMap(IG5Type mapType, IG5ReadableMap<TKey, TValue> other);
	int size(TMap map);
	boolean isEmpty(TMap map);
	/**
	 * getValue and indexGet take the process, unlike tryGet and getWithDefault; getWithDefault
	 * also takes a type set beside its default.
	 */
	TValue getValue(TMap map, TKey key, IBslProcess process);
	/**
	 * tryGet returns Object rather than TValue, so its result is not typed as a stored value.
	 */
	Object tryGet(TMap map, TKey key);
	Object getWithDefault(TMap map, G5TypeSet typeSet, TKey key, Object defaultValue);
	boolean hasEntry(TMap map, TKey key, TValue value);
	boolean hasKey(TMap map, TKey key);
	boolean hasValue(TMap map, TValue value);
	IG5ReadableSet<TKey> keys(TMap map);
	IG5ReadableCollection<TValue> values(TMap map);
	TValue indexGet(TMap map, TKey key, IBslProcess process);
	Iterator<G5KeyAndValue<TKey, TValue>> iterator(TMap map);
	String toBslString(TMap map, IBslProcess process);
	void appendDebugString(TMap map, IDebugStringBuilder builder);
}
