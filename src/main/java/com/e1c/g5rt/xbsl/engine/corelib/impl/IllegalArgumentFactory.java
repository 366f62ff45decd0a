/*
 * Factory for IllegalArgumentBslException in four forms: empty, with a message, with a script
 * cause, or with both. Each call returns a new exception to the caller and throws nothing itself.
 * Stateless, so one shared INSTANCE serves all callers.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalArgumentExceptionFactory;

public final class IllegalArgumentFactory implements IllegalArgumentExceptionFactory {

    public static final IllegalArgumentFactory INSTANCE = new IllegalArgumentFactory();

    @Override
    public IllegalArgumentBslException create() {
        return new IllegalArgumentBslException();
    }

    @Override
    public IllegalArgumentBslException createWithMessage(String message) {
        return new IllegalArgumentBslException(message);
    }

    @Override
    public IllegalArgumentBslException createWithCause(BslException cause) {
        return new IllegalArgumentBslException(cause);
    }

    @Override
    public IllegalArgumentBslException createWithMessageAndCause(String message, BslException cause) {
        return new IllegalArgumentBslException(message, cause);
    }

}
