/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.BslStackPart, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * One entry of a script call stack: module, method and source line.
 */
public class BslStackPart {

    private final String moduleFullName;
    private final String methodName;
    private final int line;

    public BslStackPart(String moduleFullName, String methodName, int line) {
        this.moduleFullName = moduleFullName;
        this.methodName = methodName;
        this.line = line;
    }

    @Override
    public String toString() {
        return moduleFullName + "." + methodName + ":" + line;
    }
}
