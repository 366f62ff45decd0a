package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * Builds not-supported exceptions (ExceptionMetaObject) through the same four constructor shapes: none, message,
 * cause, message and cause.
 */
public interface UnsupportedOperationExceptionFactory<TException extends BslException> {
  TException create();
  TException createWithText(String message);
  TException createWithCauseOnly(BslException cause);
  TException createWithTextAndCause(String message, BslException cause);
}
