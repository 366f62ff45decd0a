/*
 * Declares read-only queries over an array value of type TArray, each taking the array as its
 * first argument, so one stateless implementation can serve every array. copyFromIterable builds a
 * new TArray from an item type and items.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface ArrayQueryOperations<TArray, TItem> {
	TArray copyFromIterable(IG5Type itemType, IG5Iterable<TItem> items);

	int bound(TArray array);

	TItem first(TArray array);
	TItem last(TArray array);
	TItem get(TArray array, int index);
	boolean containsAllElements(TArray array, IG5Iterable<TItem> other, boolean async);

	IG5Array<TItem> slice(TArray array, int startIndex, Object length);

	/**
	 * find and findFromEnd return Object rather than an int, so their result is not typed as an
	 * index; both take a count as an int.
	 */
	Object findFromEnd(TArray array, TItem item, int count, Object irror);
	Object find(TArray array, TItem item, int count, Object irror);

	String toBslString(TArray array, IBslProcess process);
	void appendDebugString(TArray array, IDebugStringBuilder builder);

	TItem itemAt(TArray array, int index);
}
