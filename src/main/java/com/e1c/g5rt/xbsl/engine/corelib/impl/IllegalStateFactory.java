/*
 * Factory for IllegalStateBslException in four forms: empty, with a message, with a script cause,
 * or with both. Each method creates and returns a new exception without throwing it. It is
 * stateless and shared through INSTANCE.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalStateExceptionFactory;

public final class IllegalStateFactory implements IllegalStateExceptionFactory {

    public static final IllegalStateFactory INSTANCE = new IllegalStateFactory();

    @Override
    public IllegalStateBslException create() {
        return new IllegalStateBslException();
    }

    @Override
    public IllegalStateBslException createWithMessage(String message) {
        return new IllegalStateBslException(message);
    }

    @Override
    public IllegalStateBslException createWithCause(BslException cause) {
        return new IllegalStateBslException(cause);
    }

    @Override
    public IllegalStateBslException createWithMessageAndCause(String message, BslException cause) {
        return new IllegalStateBslException(message, cause);
    }

}
