/* Small working replacement of the outside class com.e1c.g5rt.core.debug.IDebugger, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * Debugger-side listener of the events of a debugged process.
 */
public interface IDebugger {
    void notifyExceptionRaised(ExceptionInfo e);

    void notifyBreakpointHit();

    void notifyMethodInvoked(String moduleId, String methodName);

    void notifyStepFinished();

    void notifyCommandExecuting();

    void notifyProcessStarted(IRemoteCallerInfo remoteClient);

    void notifyProcessExited();
}
