/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for an arithmetic error such as a division by zero.
 */
public class ArithmeticBslException extends BslException {

    public ArithmeticBslException(String message) {
        super(message, null);
    }

    public ArithmeticBslException(String message, Throwable cause) {
        super(message, cause);
    }
}
