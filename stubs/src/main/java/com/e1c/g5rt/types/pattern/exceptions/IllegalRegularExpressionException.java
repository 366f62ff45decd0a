/* Small working replacement of the outside class com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionException, written from the engine's calls. */
package com.e1c.g5rt.types.pattern.exceptions;

/**
 * A regular expression that does not compile.
 */
public class IllegalRegularExpressionException extends IllegalArgumentException {
    public IllegalRegularExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
