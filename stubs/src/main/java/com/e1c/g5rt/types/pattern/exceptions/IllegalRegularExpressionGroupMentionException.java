/* Small working replacement of the outside class com.e1c.g5rt.types.pattern.exceptions.IllegalRegularExpressionGroupMentionException, written from the engine's calls. */
package com.e1c.g5rt.types.pattern.exceptions;

/**
 * A reference to a group that the regular expression does not have.
 */
public class IllegalRegularExpressionGroupMentionException extends IllegalArgumentException {
    public IllegalRegularExpressionGroupMentionException(String message, Throwable cause) {
        super(message, cause);
    }
}
