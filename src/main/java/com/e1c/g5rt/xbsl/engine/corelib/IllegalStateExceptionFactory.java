package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * Builds illegal-state exceptions through the same four constructor shapes: none, message, cause,
 * message and cause.
 */
public interface IllegalStateExceptionFactory<TException extends BslException> {
  TException create();
  TException createWithMessage4(String msg);
  TException createWithCause4(BslException cause);
  TException createWithMessageAndCause4(String message, BslException cause);
}
