/* Small working replacement of the outside class com.e1c.g5rt.core.debug.VariableInfoFilter, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * Which children of a value the debugger asks for.
 */
public enum VariableInfoFilter {
    NONE,
    INDEXED,
    NAMED
}
