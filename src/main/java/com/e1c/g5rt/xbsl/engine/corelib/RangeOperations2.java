/*
 * Covers ranges over comparable bounds: creation, bounds, membership and relations to another
 * range, plus presentation.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.Range;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface RangeOperations2<TRange, TBound extends Comparable> {
  TRange createRange(IG5Type g5Type, TBound start, TBound end, IBslProcess process);
  TBound getLowerBound(TRange context);
  TBound getUpperBound(TRange context);
  boolean containsValue(TRange context, TBound value);
  /**
   * The other range is a plain Range, not a TRange.
   */
  boolean containsRange(TRange context, Range<TBound> other);
  boolean overlapsRange(TRange context, Range<TBound> other);
  String getPresentation(TRange context, IBslProcess process);
}
