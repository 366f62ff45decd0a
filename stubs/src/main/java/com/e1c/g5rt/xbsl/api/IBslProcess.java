/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IBslProcess, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.core.debug.IRemoteCallerInfo;

/**
 * A running script process: its environment, call stack, caches and services. The host supplies
 * the interpreter of debugger expressions and the remote caller.
 */
public interface IBslProcess {

    IRuntimeEnvironment getEnvironment();

    /** The top frame, or null when the stack is empty. */
    IStackFrame getStackFrame();

    /** The exception being handled in the top frame, or null. */
    BslException getCurrentException();

    /** The script string form of a value. */
    String toString(Object value);

    <T> T getService(Class<T> clazz);

    IBslCaches getCaches();

    /** Forgets a resource the process was to close, once the script has closed it. */
    void unregisterResource(AutoCloseable resource);

    IInterpreter getInterpreter();

    /** The debugger client that started the process, reported when debugging begins. */
    IRemoteCallerInfo getRemoteCallerInfo();

    /** Compiles and runs expressions and commands in the context of a stack frame. */
    interface IInterpreter {
        Object eval(String expression, IStackFrame frame);

        void execute(String command, IStackFrame frame);
    }
}
