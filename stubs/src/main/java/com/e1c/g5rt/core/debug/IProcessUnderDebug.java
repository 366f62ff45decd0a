/* Small working replacement of the outside class com.e1c.g5rt.core.debug.IProcessUnderDebug, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

import java.util.Collection;
import java.util.List;

import com.e1c.g5rt.core.lang.LangAlias;

/**
 * Control interface of a process, used by a debugger.
 */
public interface IProcessUnderDebug {
    /** Why the process last left the stopped state. */
    enum ExitReason {
        NONE,
        RESUME,
        STEP
    }

    List<? extends IDebugStackFrame> getFrames();

    void beginDebug(IDebugger listener);

    void endDebug();

    void resume();

    boolean setBreakpoint(String fileName, int lineNumber);

    void unsetBreakpoint(String fileName, int lineNumber);

    void clearBreakpoints(String fileName);

    void stepIn();

    void stepOut();

    void stepOver();

    void stop();

    boolean isStopped();

    Object evaluate(String expr, int frameLevel);

    void execute(String command, int level);

    Collection<IStackObjectInfo> getStackObjectInfo(int expressionId, VariableInfoFilter filter, int offset, int maxCount);

    IStackObjectInfo getPresentation(String expressionText, Object value, int level);

    IStackObjectInfo setValue(int frameNo, int expressionId, String name, boolean global, String newValue);

    void setLangAlias(LangAlias alias);

    ExitReason getExitReason();
}
