/* Small working replacement of the outside class com.e1c.g5rt.core.debug.ProcessTerminatedException, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * The debugged process ended while evaluating a debugger expression.
 */
public class ProcessTerminatedException extends RuntimeException {
    public ProcessTerminatedException(Throwable cause) {
        super(cause);
    }
}
