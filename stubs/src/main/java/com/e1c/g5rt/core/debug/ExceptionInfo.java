/* Small working replacement of the outside class com.e1c.g5rt.core.debug.ExceptionInfo, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * An exception raised in a debugged process: its serialized type name and its message.
 */
public class ExceptionInfo {
    private final String exceptionTypeName;
    private final String message;

    public ExceptionInfo(String exceptionTypeName, String message) {
        this.exceptionTypeName = exceptionTypeName;
        this.message = message;
    }

    public String getExceptionTypeName() {
        return exceptionTypeName;
    }

    @Override
    public String toString() {
        return exceptionTypeName + ": " + message;
    }
}
