/*
 * Compiles a pattern, finds all matches from a start index, and reports the group count.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.collections.iface.IG5Array;

public interface RegexOperations<TPattern, TMatch> {
  TPattern compile(String pattern);
  IG5Array<TMatch> findAll(TPattern context, String str, int startIndex);
  int getGroupCount(TPattern context);
  String toString(TPattern context);
}
