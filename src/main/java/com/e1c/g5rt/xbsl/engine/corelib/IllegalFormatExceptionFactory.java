package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * Builds illegal-format exceptions (IllegalFormatExceptionInvoker) through the same four constructor shapes: none, message, cause,
 * message and cause.
 */
public interface ArithmeticExceptionFactory<TException extends BslException> {
  TException create();
  TException createWithMessage3(String message);
  TException createWithCause3(BslException cause);
  TException createWithMessageAndCause3(String message, BslException cause);
}
