/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IllegalRegularExpressionBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for an invalid regular expression.
 */
public class IllegalRegularExpressionBslException extends BslException {

    public IllegalRegularExpressionBslException(String message, RuntimeException cause) {
        super(message, cause);
    }
}
