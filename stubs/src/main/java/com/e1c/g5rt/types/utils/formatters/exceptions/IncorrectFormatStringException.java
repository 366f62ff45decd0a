/* Small working replacement of the outside class com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException, written from the engine's calls. */
package com.e1c.g5rt.types.utils.formatters.exceptions;

/**
 * A format string that a formatter can't apply.
 */
public class IncorrectFormatStringException extends RuntimeException {

    public IncorrectFormatStringException(String format, Throwable cause) {
        super("Incorrect format string \"" + format + "\": " + cause.getMessage(), cause);
    }
}
