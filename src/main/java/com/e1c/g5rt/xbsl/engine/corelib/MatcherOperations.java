package com.e1c.g5rt.xbsl.engine.corelib;

/**
 * Operations on a single regex match.
 */
public interface MatcherOperations<TMatch> {
  int getStart(TMatch context);
  int getEnd(TMatch context);
  String getGroup(TMatch context);
  String getGroupByIndex(TMatch context, int groupIndex);
  String getNamedGroup(TMatch context, String groupName);
}
