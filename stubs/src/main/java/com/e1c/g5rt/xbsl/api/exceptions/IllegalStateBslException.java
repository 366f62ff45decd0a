/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;

/**
 * The script exception IllegalStateException: a call made when the object is not in a state that allows it.
 */
public class IllegalStateBslException extends BslException {

    public IllegalStateBslException() {
        super(null, null);
    }

    public IllegalStateBslException(String message) {
        super(message, null);
    }

    public IllegalStateBslException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalStateBslException(BslException cause) {
        super(null, cause);
    }

    @Override
    public IG5Type getG5Type() {
        return IllegalStateExceptionG5Type.INSTANCE;
    }
}
