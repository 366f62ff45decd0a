/* Small working replacement of the outside class com.e1c.g5rt.core.debug.ExpressionCompilationException, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * A debugger expression could not be compiled or run.
 */
public class ExpressionCompilationException extends RuntimeException {
    public ExpressionCompilationException(Throwable cause) {
        super(cause);
    }
}
