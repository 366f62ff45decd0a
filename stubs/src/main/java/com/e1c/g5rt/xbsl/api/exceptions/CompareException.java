/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.CompareException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for values that cannot be compared.
 */
public class CompareException extends BslException {

    public CompareException(String message) {
        super(message, null);
    }
}
