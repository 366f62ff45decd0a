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
	TArray createArray(IG5Type itemType, IG5Iterable<TItem> items);

	void set(TArray array, int index, TItem item);
	void insert(TArray array, int index, TItem item);
	void insertAll(TArray array, int index, IG5Iterable<TItem> items);

	/**
	 * fill and setRange share a signature; count bounds how many slots take fillValue.
	 */
	void fill(TArray array, int count, Object fillValue);
	void setRange(TArray array, int count, Object fillValue);

	TItem get(TArray array, int index);

	boolean hasItem(TArray array, TItem item, boolean identity);

	/**
	 * sumBy and sortBy take the process so the callback functions run in the caller's context.
	 */
	void sumBy(TArray array, IG5Func2<TItem, TItem, BigDecimal> sumFunc, int count, Object fillValue,
			IBslProcess process);
	void sortBy(TArray array, IG5Func<TItem, TComparable> keyFunc, OrderEnum order, int count,
			Object fillValue, IBslProcess process);

	TItem removeAt(TArray array, int index);
	void replace(TArray array, int index, TItem value);

}
