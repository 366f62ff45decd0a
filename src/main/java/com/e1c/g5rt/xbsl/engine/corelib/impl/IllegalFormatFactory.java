/*
 * Factory for IllegalFormatBslException in four forms: empty, with a message, with a script cause,
 * or with both. Every method returns a new exception for the caller to throw and holds no state.
 * It is used through INSTANCE.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalFormatExceptionFactory;

public final class IllegalFormatFactory implements IllegalFormatExceptionFactory {

    public static final IllegalFormatFactory INSTANCE = new IllegalFormatFactory();

    @Override
    public IllegalFormatBslException create() {
        return new IllegalFormatBslException();
    }

    @Override
    public IllegalFormatBslException createWithCause(BslException cause) {
        return new IllegalFormatBslException(cause);
    }

    @Override
    public IllegalFormatBslException createWithMessage(String message) {
        return new IllegalFormatBslException(message);
    }

    @Override
    public IllegalFormatBslException createWithMessageAndCause(String message, BslException cause) {
        return new IllegalFormatBslException(message, cause);
    }

}
