/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.BslExceptionBase, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An exception raised while a script runs. It carries the script call stack, which stays empty
 * until the frame where the exception first appears fills it.
 */
public class BslExceptionBase extends RuntimeException {

    private List<BslStackPart> exceptionStack = Collections.emptyList();

    public BslExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    public List<BslStackPart> getExceptionStack() {
        return exceptionStack;
    }

    public void setExceptionStack(List<BslStackPart> exceptionStack) {
        this.exceptionStack = exceptionStack;
    }

    /** The script stack, innermost frame first, one frame a line. */
    public String getBslStackTrace() {
        return exceptionStack.stream().map(BslStackPart::toString).collect(Collectors.joining("\n"));
    }
}
