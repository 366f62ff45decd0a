/*
 * Builds index-out-of-bounds exceptions in four shapes: no arguments, message, cause, or message
 * and cause.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.BslException;

public interface IndexOutOfBoundsExceptionFactory<TException extends BslException> {
  TException create();
  TException createWithMessage(String message);
  TException createWithCause(BslException cause);
  TException createWithMessageAndCause(String message, BslException cause);
}
