/* Small working replacement of the outside class com.e1c.g5rt.core.debug.DebugState, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * State of a process with respect to the debugger.
 */
public enum DebugState {
    DISABLED,
    DETACHED,
    RUNNING,
    STEPPING_IN,
    STEPPING_OUT,
    STEPPING_OVER,
    STOPPED,
    EVALUATING
}
