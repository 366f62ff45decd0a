/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.ReflectionBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for a failed access through reflection.
 */
public class ReflectionBslException extends BslException {

    public ReflectionBslException(String message) {
        super(message, null);
    }

    public ReflectionBslException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
