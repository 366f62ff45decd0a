/*
 * Exposes a script exception's parts: suppressed exceptions, stack trace, error id, cause, raw
 * message and presentations.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface ExceptionOperations<TException> {
  IG5ReadableArray<BslException> getSuppressedExceptions(TException context);
  String getStackTrace(TException context);
  String getErrorId(TException context);
  BslException getCause(TException context);
  String getRawMessage(TException context);
  /**
   * Both presentations take the process, while getRawMessage does not need it.
   */
  String getPresentation(TException context, IBslProcess process);
  String getEnglishPresentation(TException context, IBslProcess process);
  void appendTo(TException context, IDebugStringBuilder builder);
}
