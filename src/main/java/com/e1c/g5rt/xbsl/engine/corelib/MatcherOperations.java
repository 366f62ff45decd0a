/*
 * Reads a regex match: its position, length, text, and groups by index or name.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

public interface MatcherOperations<TMatch> {
  int index(TMatch context);
  int length(TMatch context);
  String value(TMatch context);
  String group(TMatch context, int groupIndex);
  String group(TMatch context, String groupName);
}
