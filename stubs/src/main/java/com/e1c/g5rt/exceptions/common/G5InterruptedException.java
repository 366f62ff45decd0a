/* Small working replacement of the outside class com.e1c.g5rt.exceptions.common.G5InterruptedException, written from the engine's calls. */
package com.e1c.g5rt.exceptions.common;

/**
 * Thrown when the running thread has been interrupted; it passes through script handlers unchanged.
 */
public class G5InterruptedException extends RuntimeException {
    public G5InterruptedException() {
        super("Thread interrupted");
    }

    /** Throws if the current thread is interrupted (the interrupt flag stays set). */
    public static void throwOnThreadInterrupted() {
        if (Thread.currentThread().isInterrupted()) {
            throw new G5InterruptedException();
        }
    }
}
