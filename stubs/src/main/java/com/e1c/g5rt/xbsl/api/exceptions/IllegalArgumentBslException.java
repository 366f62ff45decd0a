/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;

/**
 * The script exception IllegalArgumentException: an argument value a method does not accept.
 */
public class IllegalArgumentBslException extends BslException {

    public IllegalArgumentBslException() {
        super(null, null);
    }

    public IllegalArgumentBslException(String message) {
        super(message, null);
    }

    public IllegalArgumentBslException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalArgumentBslException(BslException cause) {
        super(null, cause);
    }

    @Override
    public IG5Type getG5Type() {
        return IllegalArgumentExceptionG5Type.INSTANCE;
    }
}
