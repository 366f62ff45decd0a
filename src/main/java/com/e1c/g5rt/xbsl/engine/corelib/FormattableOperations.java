/*
 * Turns a value into text using a caller-given pattern.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface FormattableOperations<TFormattable> {
  String convert(TFormattable context, String pattern, IBslProcess process);
}
