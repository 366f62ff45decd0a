/*
 * Shared text helpers: formatting values into a string, joining items with a delimiter, and
 * repeating text.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface StringBuilderOperations<TStrings> {
  /**
   * This method is the only one that takes no context and returns a TStrings.
   */
  TStrings getTextOps();
  String formatValues(TStrings context, String str, Object o, IBslProcess process);
  String joinItems(TStrings context, IG5Iterable<Object> iterable, String delimiter, IBslProcess process);
  /**
   * Repeats the string count times.
   */
  String repeatText(TStrings context, String delimiter, int count);
}
