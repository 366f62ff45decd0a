/*
 * Factory for IndexOutOfBoundsBslException in four forms: empty, with a message, with a script
 * cause, or with both. Each method returns a new exception for the caller to throw. The factory
 * keeps no state, so the single INSTANCE serves all callers.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.engine.corelib.IndexOutOfBoundsExceptionFactory;

public final class IndexOutOfBoundsFactory implements IndexOutOfBoundsExceptionFactory {

    public static final IndexOutOfBoundsFactory INSTANCE = new IndexOutOfBoundsFactory();

    @Override
    public IndexOutOfBoundsBslException create() {
        return new IndexOutOfBoundsBslException();
    }

    @Override
    public IndexOutOfBoundsBslException createWithMessage(String message) {
        return new IndexOutOfBoundsBslException(message);
    }

    @Override
    public IndexOutOfBoundsBslException createWithCause(BslException cause) {
        return new IndexOutOfBoundsBslException(cause);
    }

    @Override
    public IndexOutOfBoundsBslException createWithMessageAndCause(String message, BslException cause) {
        return new IndexOutOfBoundsBslException(message, cause);
    }

}
