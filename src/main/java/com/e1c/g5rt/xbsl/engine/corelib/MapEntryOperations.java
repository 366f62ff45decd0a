/*
 * Reads the key, the value and the presentation of a map entry, and builds an entry from a type, a
 * key and a value.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface MapEntryOperations<TKeyValue, TKey, TValue> {
  TKey key(TKeyValue context);
  TValue value(TKeyValue context);
  String presentation(TKeyValue context, IBslProcess process);
  TKeyValue create(IG5Type g5Type, TKey key, TValue value);
}
