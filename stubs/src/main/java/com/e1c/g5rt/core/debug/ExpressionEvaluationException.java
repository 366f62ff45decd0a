/* Small working replacement of the outside class com.e1c.g5rt.core.debug.ExpressionEvaluationException, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * Evaluating a debugger expression failed in the script.
 */
public class ExpressionEvaluationException extends RuntimeException {
    public ExpressionEvaluationException(Throwable cause) {
        super(cause);
    }
}
