package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.types.vals.func.IG5Func2;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.math.BigDecimal;

/**
 * Array operations keyed by receiver type, so one implementation can serve several array
 * representations.
 */
public interface ArrayOperations<TArray, TItem, TComparable> {
	TArray createArray(IG5Type itemType);
	TArray createArrayFrom(IG5Type itemType, IG5Iterable<TItem> items);

	void setAt(TArray array, int index, TItem item);
	void insertAt(TArray array, int index, TItem item);
	void insertAllAt(TArray array, int index, IG5Iterable<TItem> items);

	/**
	 * reverseSpan and removeSpan share a signature; count is the start and fillValue the size (Skipped for the rest).
	 */
	void reverseSpan(TArray array, int count, Object fillValue);
	void removeSpan(TArray array, int count, Object fillValue);

	TItem removeItemAt(TArray array, int index);

	boolean removeValue(TArray array, TItem item, boolean identity);

	/**
	 * sortByComparison and sortByKey take the process so the callback functions run in the caller's context.
	 */
	void sortByComparison(TArray array, IG5Func2<TItem, TItem, BigDecimal> sumFunc, int count, Object fillValue,
			IBslProcess process);
	void sortByKey(TArray array, IG5Func<TItem, TComparable> keyFunc, OrderEnum order, int count,
			Object fillValue, IBslProcess process);

	TItem getAt(TArray array, int index);
	void put(TArray array, int index, TItem value);

}
