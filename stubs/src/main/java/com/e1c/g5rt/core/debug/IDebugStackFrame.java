/* Small working replacement of the outside class com.e1c.g5rt.core.debug.IDebugStackFrame, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

import java.util.Collection;

import com.e1c.g5rt.core.lang.QNameInfo;

/**
 * One frame of a debugged call stack.
 */
public interface IDebugStackFrame {
    ModuleInfo getModuleInfo();

    QNameInfo getMethodNameInfo();

    int getLineNumber();

    Collection<IStackObjectInfo> getLocalVariables();

    boolean exceptionCanBeCaught(ExceptionInfo info);
}
