/*
 * Lets a value describe itself in debug output: its runtime type, a plain and a debug string, and
 * a name written into a builder.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface DebugStringOperations<TObject> {
  IG5Type getType(TObject context);
  String toString(TObject context);
  String getDebugString(TObject context);
  void appendName(TObject context, IDebugStringBuilder debugStringBuilder);
}
