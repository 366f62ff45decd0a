/*
 * Presents one execution frame to the debugger. Module and method names are resolved once, at
 * construction, with the given language alias. The line number and the variables are read live
 * from the frame on each call. The variable list shows the current exception first, then the
 * module owner as "this", then the frame slots named by the address stack. Whether an exception
 * can be caught is answered by resolving its type name in the frame's environment and asking the
 * frame for a handler.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.core.debug.ExceptionInfo;
import com.e1c.g5rt.core.debug.IDebugStackFrame;
import com.e1c.g5rt.core.debug.IStackObjectInfo;
import com.e1c.g5rt.core.debug.ModuleInfo;
import com.e1c.g5rt.core.lang.QNameInfo;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.DebugInfo;
import com.e1c.g5rt.xbsl.api.Skipped;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DebugStackFrame implements IDebugStackFrame {

    private static final Logger logger = LoggerFactory.getLogger(DebugStackFrame.class);

    /**
     * Fixed bilingual names in the std namespace for the two synthetic entries, which have no slot
     * of their own.
     */
    private static final QNames EXCEPTION_NAME = QNames.create(StdBaseNs.STD, "$exception", "$исключение");
    private static final QNames THIS_NAME = QNames.create(StdBaseNs.STD, "this", "этот");

    private final ExecutionFrame frame;
    private final StackVariableInfoCollector variableFactory;

    private final ModuleInfo moduleInfo;
    private final QNameInfo methodNameInfo;

    public DebugStackFrame(ExecutionFrame frame, StackVariableInfoCollector variableFactory, LangAlias langAlias) {
        this.frame = frame;
        this.variableFactory = variableFactory;

        ModuleInstanceAdapter module = frame.getModuleInstanceAdapter();
        // The debug info provider's value is cast to DebugInfo. Any other type fails here with
        // ClassCastException, so the frame is never built half-described.
        this.moduleInfo = new ModuleInfo(
            ((DebugInfo) module.getDebugInfoProvider().get()).getDebugModuleId(),
            QNameInfoFactory.qNameInfo(frame.getModuleQNames(), langAlias),
            ((DebugInfo) module.getDebugInfoProvider().get()).getChecksum());
        this.methodNameInfo = QNameInfoFactory.qNameInfo(frame.getMethodName(), langAlias);
    }

    @Override
    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    @Override
    public QNameInfo getMethodNameInfo() {
        return methodNameInfo;
    }

    @Override
    public int getLineNumber() {
        return frame.getLineNumber();
    }

    @Override
    public Collection<IStackObjectInfo> getLocalVariables() {
        // Capacity covers every slot plus one synthetic entry. The list grows if both the
        // exception and the owner are added.
        List<IStackObjectInfo> result = new ArrayList<>(frame.getAddressStack().size() + 1);

        var current = frame.getCurrentException();
        if (current != null) {
            result.add(variableFactory.describeNamed(EXCEPTION_NAME, current));
        }

        var owner = frame.getModuleInstance().getOwner();
        if (owner != null) {
            result.add(variableFactory.describeNamed(THIS_NAME, owner));
        }

        // Each address-stack entry is used both as a parameter index into the compiled method and
        // as an index into the locals array.
        for (var varIdx: frame.getAddressStack()) {
            var variable = frame.getCompiledMethod().getParameter(varIdx);
            // Slots whose parameter reports hasFlagTwo are kept out of the debugger view.
            if (variable.hasFlagTwo()) {
                continue;
            }
            var value = frame.getLocals()[varIdx];
            // Slots holding the Skipped marker are not shown.
            if (value == Skipped.INSTANCE) {
                continue;
            }
            result.add(variableFactory.describeNamed(variable.getNames(), value));
        }

        // Returns a read-only view, so debugger code cannot alter the collected list.
        return Collections.unmodifiableCollection(result);
    }

    @Override
    public boolean exceptionCanBeCaught(ExceptionInfo exceptionInfo) {
        IG5Type exceptionType = null;
        // A TypeSpecNotFoundException leaves the type null, so an unknown name and a null result
        // take the same path: the error is logged and the answer is false.
        try {
            exceptionType = IG5Type.deserializeByName(exceptionInfo.getExceptionTypeName(), frame.getEnvironment());
        } catch (TypeSpecNotFoundException exc) {
            // неизвестный тип обрабатывается ниже
        }
        if (exceptionType == null) {
            logger.error("Unknown exception type name {}", exceptionInfo.getExceptionTypeName());
            return false;
        }
        return frame.hasHandler(exceptionType);
    }

    /**
     * Compares by identity, so this is true only for the very frame object this view was built on.
     */
    public boolean isFrameOf(ExecutionFrame another) {
        return frame == another;
    }
}
