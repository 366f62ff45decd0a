/*
 * Supplies the runtime's single null value.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

public interface NullOperations<TNull> {
  TNull nullValue();
}
