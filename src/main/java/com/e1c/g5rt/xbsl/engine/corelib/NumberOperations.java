/*
 * Parses, rounds and formats numbers. Rounding goes either to an integer or to a given scale under
 * a RoundingModeEnum mode.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface NumberOperations<TNumber> {
  TNumber parse(String string);
  TNumber intPart(TNumber value);
  TNumber round(TNumber value, RoundingModeEnum mode);
  /**
   * Unlike round, this method keeps the given number of fractional digits.
   */
  TNumber roundToScale(TNumber value, int scale, RoundingModeEnum mode);
  String toFixedString(TNumber value, int scale);
  String format(TNumber value, IBslProcess process);
  String formatWithPattern(TNumber value, String pattern, IBslProcess process);
  String toString(TNumber value);
}
