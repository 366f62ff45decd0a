package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * Builds unsupported-operation exceptions through the same four constructor shapes: none, message,
 * cause, message and cause.
 */
public interface UnsupportedOperationExceptionFactory<TException extends BslException> {
  TException createDefault();
  TException createWithMessage(String message);
  TException createWithCause(BslException cause);
  TException createWithMessageAndCause(String message, BslException cause);
}
