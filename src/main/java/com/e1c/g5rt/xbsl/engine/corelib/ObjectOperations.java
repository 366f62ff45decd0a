/*
 * Base operations every value supports: its type, its presentation, its string value, and its
 * debug output.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface ObjectOperations<TObject> {
  IG5Type getTypeOf(TObject context, IBslProcess process);
  String getPresentation(TObject context, IBslProcess process);
  String getStringValue(TObject context, IBslProcess process);
  void appendDebugString(TObject o, IDebugStringBuilder dsb, IBslProcess process);
}
