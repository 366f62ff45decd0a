/*
 * Runs the BSL call stack for one process and, once a debugger attaches, sends frame pushes, frame
 * pops, command events and breakpoint events through an inner proxy. That proxy is both the object
 * the debugger controls and the forwarder of events to the attached listener. Interpreter code
 * calls pushFrame and popFrame around each call, and calls notifyCommandExecuting and
 * notifyBreakpointHit while it runs. The proxy uses these hooks to apply breakpoints, track
 * stepping and report when the process starts and exits. Breakpoints live in per-module
 * DebugLineTable objects shared through resolveModule, or wait in a queue until their module is
 * first entered. The proxy's state decides whether the hooks run at all: DISABLED and EVALUATING
 * both switch them off.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.core.debug.DebugState;
import com.e1c.g5rt.core.debug.ExceptionInfo;
import com.e1c.g5rt.core.debug.ExpressionCompilationException;
import com.e1c.g5rt.core.debug.ExpressionEvaluationException;
import com.e1c.g5rt.core.debug.IDebugStackFrame;
import com.e1c.g5rt.core.debug.IDebugger;
import com.e1c.g5rt.core.debug.IProcessUnderDebug;
import com.e1c.g5rt.core.debug.IRemoteCallerInfo;
import com.e1c.g5rt.core.debug.IStackObjectInfo;
import com.e1c.g5rt.core.debug.ProcessTerminatedException;
import com.e1c.g5rt.core.debug.VariableInfoFilter;
import com.e1c.g5rt.exceptions.common.G5InterruptedException;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.DebugInfo;
import com.e1c.g5rt.xbsl.api.IBslCaches;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IStackFrame;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.api.exceptions.BslUnhandledException;
import com.e1c.g5rt.xbsl.engine.image.OpCodes;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public abstract class AbstractBslProcess implements IBslProcess {

    /**
     * Number of checkInterrupted calls between real checks of the thread's interrupt flag.
     */
    private static final int INTERRUPT_CHECK_INTERVAL = 300;

    private final MetaCaches caches = new MetaCaches();
    /**
     * Frames of the running calls; getStackFrame and the debugger read its top, and peekAt picks
     * deeper frames by level.
     */
    private final ValueStack<ExecutionFrame> callStack = new ValueStack<>();
    private int interruptCounter;
    private BslDebugProxy debugProxy;
    /**
     * The step range covers addresses from stepStartLine to stepEndAddr inclusive, in the module
     * whose debug id is stepModuleId; setStepLine fills it and isInStepRange tests it.
     */
    private String stepModuleId;
    private int stepEndAddr;
    private int stepStartLine;

    /**
     * Looks up position data for a module that may not be loaded yet; a null result makes
     * setBreakpoint refuse the breakpoint.
     */
    protected abstract @Nullable PositionTable findPositionTable(String moduleId);

    /**
     * Creates the proxy on the first call and keeps it; until then isDebugging is false and every
     * debugger hook is skipped.
     */
    public IProcessUnderDebug getDebugProxy() {
        if (debugProxy == null) {
            debugProxy = new BslDebugProxy(this);
        }
        return debugProxy;
    }

    @Override
    public IStackFrame getStackFrame() {
        // An empty stack gives null instead of letting peek fail.
        if (callStack.isEmpty()) {
            return null;
        }
        return callStack.peek();
    }

    @Override
    public @Nullable BslException getCurrentException() {
        // Null when no frame is running; otherwise the exception held by the top frame.
        var frame = (ExecutionFrame) getStackFrame();
        if (frame == null) {
            return null;
        }
        return frame.getCurrentException();
    }

    @Override
    public String toString(Object value) {
        return BslOperations.toString(this, value);
    }

    public MetaCaches getCacheRegistry() {
        return caches;
    }

    @Override
    public <T> T getService(Class<T> clazz) {
        // The base process offers no services, so every lookup fails with the class named in the
        // message; subclasses can override this.
        throw new IllegalArgumentException("bsl service " + clazz.toString() + " not found");
    }

    /**
     * Cheap enough to call on every step, because only every 300th call reads the interrupt flag.
     * From a reset counter, calls 1 to 299 return at once; call 300 resets the counter to 0 and
     * throws if the thread was interrupted.
     */
    public void checkInterrupted() {
        if (++interruptCounter < INTERRUPT_CHECK_INTERVAL) {
            return;
        }
        interruptCounter = 0;
        G5InterruptedException.throwOnThreadInterrupted();
    }

    public String getBslStackTrace() {
        // Lists the frames in the reverse of getFrameList's order, with one frame's stack part per
        // line.
        return StreamSupport.stream(Lists.reverse(getFrameList()))
                .map(frame -> frame.getStackPart().toString())
                .collect(Collectors.joining("\n"));
    }

    /**
     * False while the proxy is EVALUATING, so frames pushed by a debugger-driven evaluation run
     * without the debugger hooks.
     */
    private boolean isDebugging() {
        return debugProxy != null && debugProxy.isDebugActive();
    }

    /**
     * True only when there is a top frame and it is a module-type frame; notifications are not
     * sent for such frames.
     */
    private boolean isTopFrameNative() {
        return callStack.size() > 0
                ? callStack.peek().isModuleType()
                : false;
    }

    /**
     * While debugging, modules whose image has no default entry share the proxy's per-module
     * table, so breakpoints set through the debugger reach this instance. Otherwise a fresh table
     * is built.
     */
    DebugLineTable resolveModule(ModuleInstanceAdapter moduleInstance) {
        return (isDebugging() && !moduleInstance.getInnerModule().getImage().hasDefaultEntry())
                ? debugProxy.getModuleFor(moduleInstance)
                : DebugLineTable.create(moduleInstance);
    }

    void pushFrame(ExecutionFrame frame) {
        G5Preconditions.checkArgumentNotNull(frame);
        // Module-type frames never go through the debugger, so they produce no method-invoked
        // events and trigger no deferred breakpoints.
        if (isDebugging() && !frame.isModuleType()) {
            pushFrameDebugged(frame);
        } else {
            pushFrameDirect(frame);
        }
    }

    void popFrame() {
        if (callStack.isEmpty()) {
            throw new IllegalStateException();
        }
        // The frame is removed before exitFrame runs, so an empty stack there means the outermost
        // call has just finished.
        var frame = callStack.pop();
        if (isDebugging() && !frame.isModuleType()) {
            debugProxy.exitFrame(frame);
        }
    }

    List<ExecutionFrame> getFrameList() {
        return callStack.toList();
    }

    private void pushFrameDebugged(ExecutionFrame frame) {
        debugProxy.enterFrame(frame);
    }

    private void pushFrameDirect(ExecutionFrame frame) {
        callStack.push(frame);
    }

    /**
     * Compares the top frame's pc with the range saved by setStepLine and also requires the same
     * debug module, so running code in another module counts as leaving the range. Needs a
     * non-empty stack.
     */
    private boolean isInStepRange() {
        int curLine = callStack.peek().getPc();
        return ((curLine >= stepStartLine)
                && (curLine <= stepEndAddr)
                && callStack.peek().getModuleInstance().getDebugInfoProvider().get().getDebugModuleId().equals(stepModuleId));
    }

    /**
     * The range runs from the given address up to the address just before the next line starts.
     * When getNextLineAddr returns -1, the range runs to the last int-data index of the module
     * image. For example, a start of 10 with the next line at 15 gives 10..14; with no next line
     * and 40 int-data entries it gives 10..39.
     */
    private void setStepLine(int startLine) {
        ModuleInstanceAdapter adapter = callStack.peek().getModuleInstanceAdapter();
        ModuleContext2 module = adapter.getInnerModule();
        DebugInfo debugInfo = adapter.getDebugInfoProvider().get();
        stepStartLine = startLine;
        int endAddr = debugInfo.getPositionTable().getNextLineAddr(startLine);
        stepEndAddr = endAddr == -1
                ? module.getImage().getIntDataCount() - 1
                : endAddr - 1;
        stepModuleId = debugInfo.getDebugModuleId();
    }

    /**
     * Writes the line into the table at the line's address as one packed word. Returns false
     * without writing when the position table marks the line empty.
     */
    private static boolean setBreakpointLine(DebugLineTable table, int line) {
        var positionTable = table.getDebugInfoProvider().get().getPositionTable();
        if (positionTable.isEmptyLine(line)) {
            return false;
        }
        // the high 16 bits of the packed word are left zero
        short metadata = 0;

        table.setLine(positionTable.getAddrByLine(line), OpCodes.packWord(metadata, line));
        return true;
    }

    void notifyBreakpointHit() {
        // Events from a module-type top frame are dropped, so the listener hears only about method
        // frames.
        if (isDebugging() && !isTopFrameNative()) {
            debugProxy.notifyBreakpointHit();
        }
    }

    void notifyCommandExecuting() {
        if (isDebugging() && !isTopFrameNative()) {
            debugProxy.notifyCommandExecuting();
        }
    }

    /**
     * Reported only while debugging; the listener receives the exception type's serialized name
     * and the message.
     */
    void reportException(BslException e) {
        if (!isDebugging()) {
            return;
        }
        var localize = e.getG5Type().serializeByName();
        var message = e.getMessage();
        debugProxy.notifyExceptionRaised(new ExceptionInfo(localize, message));
    }

    @Override
    public IBslCaches getCaches() {
        return getCacheRegistry();
    }

    // set of fields and methods responsible for communication with the debugger
    private class BslDebugProxy implements IDebugger, IProcessUnderDebug {

        /**
         * One line table per debug module id, built on first use by getModuleFor; breakpoints for
         * loaded modules are written straight into it.
         */
        private final Map<String, DebugLineTable> debugModules = new HashMap<>();
        /**
         * Breakpoints requested for modules not yet entered; enterFrame applies them and then
         * removes them. A set per module makes a repeated line count once.
         */
        private final Map<String, HashSet<Integer>> lineBreakpoints = new HashMap<>();
        private final StackVariableInfoCollector frameEvaluator;

        /**
         * Debugger view of the call stack, rebuilt by getFrames when it no longer matches;
         * setValue searches it after an assignment.
         */
        private List<DebugStackFrame> frames = new ArrayList<>();
        private IDebugger listener;
        /**
         * Lifecycle: DISABLED until beginDebug, DETACHED until the first frame is entered, then
         * RUNNING, STOPPED or a stepping state. It is EVALUATING only while evaluate, execute or
         * getStackObjectInfo runs.
         */
        private DebugState state = DebugState.DISABLED;
        /**
         * Holds the state across an evaluation so the finally blocks can restore it even when
         * evaluation throws.
         */
        private DebugState savedState;
        /**
         * The frame that was on top when a step began; step-over and step-out finish relative to
         * it.
         */
        private ExecutionFrame stepFrame;
        private LangAlias langAlias;
        private ExitReason exitReason = ExitReason.NONE;

        public BslDebugProxy(AbstractBslProcess process) {
            frameEvaluator = new StackVariableInfoCollector(process);
        }

        @Override
        public List<? extends IDebugStackFrame> getFrames() {
            // Module-type frames are skipped, and each kept frame is inserted at index 0, so the
            // list comes out in the reverse of callStack.toList order.
            if (frames.isEmpty() || framesChanged()) {
                frames = new ArrayList<>(callStack.size());

                var stack = callStack.toList();
                for (int i = 0; i < callStack.size(); i++) {
                    if (!stack.get(i).isModuleType()) {
                        frames.add(0, new DebugStackFrame(stack.get(i), frameEvaluator, langAlias));
                    }
                }
            }
            return frames;
        }

        private boolean framesChanged() {
            // check whether the cached frames still match the call stack
            if (frames.size() != callStack.size()) {
                return true;
            }
            var stack = callStack.toList();
            for (int i = 0; i < frames.size(); i++) {
                if (!frames.get(i).isFrameOf(stack.get(i))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void beginDebug(IDebugger listener) {
            G5Preconditions.checkArgumentNotNull(listener);
            // Attaching again fails until endDebug has run. From here on the listener receives
            // every forwarded event.
            Preconditions.checkState(state == DebugState.DISABLED);
            this.listener = listener;
            state = DebugState.DETACHED;
        }

        @Override
        public void endDebug() {
            // Switches off all hooks; breakpoint tables and queued lines are left as they are.
            state = DebugState.DISABLED;
        }

        @Override
        public void resume() {
            state = DebugState.RUNNING;
            exitReason = ExitReason.RESUME;
            // Also resets the variable collector before execution continues.
            frameEvaluator.reset();
        }

        @Override
        public boolean setBreakpoint(String fileName, int lineNumber) {
            if (state == DebugState.DISABLED) {
                throw new IllegalStateException();
            }

            if (debugModules.containsKey(fileName)) {
                var result = setBreakpointLine(debugModules.get(fileName), lineNumber);
                return result;
            }

            var table = findPositionTable(fileName);
            if (table == null || table.isEmptyLine(lineNumber)) {
                return false;
            }
            // add breakpoint to list to call setBreakpointLine later
            Maps.computeIfAbsent(lineBreakpoints, fileName, (key) -> new HashSet<>())
                    .add(lineNumber);
            return true;

        }

        @Override
        public void stepIn() {
            // Allowed only while stopped. Stepping in ends at the first command outside the
            // current line's range in any frame, or when any frame exits.
            requireStopped();
            exitReason = ExitReason.STEP;
            state = DebugState.STEPPING_IN;
            stepFrame = callStack.peek();
            setStepLine(stepFrame.getPc());
        }

        @Override
        public void stepOut() {
            // No line range is needed, because the step ends when stepFrame itself exits.
            requireStopped();
            exitReason = ExitReason.STEP;
            stepFrame = callStack.peek();
            state = DebugState.STEPPING_OUT;
        }

        @Override
        public void stepOver() {
            // Ends when the same frame runs a command past the current line's range, or when that
            // frame exits; commands in called frames do not end it.
            requireStopped();
            exitReason = ExitReason.STEP;
            state = DebugState.STEPPING_OVER;
            stepFrame = callStack.peek();
            setStepLine(stepFrame.getPc());
        }

        @Override
        public void stop() {
            state = DebugState.STOPPED;
        }

        @Override
        public void unsetBreakpoint(String fileName, int lineNumber) {
            if (state == DebugState.DISABLED) {
                throw new IllegalStateException();
            }
            if (debugModules.containsKey(fileName)) {
                var table = debugModules.get(fileName);
                var positionTable = table.getDebugInfoProvider().get().getPositionTable();
                var addr = positionTable.getAddrByLine(lineNumber);
                table.resetLine(addr);
            } else if (lineBreakpoints.containsKey(fileName)) {
                // if module hasn't been loaded yet then breakpoint was stored to the queue
                var lines = lineBreakpoints.get(fileName);
                lines.remove(lineNumber);
            }
        }

        @Override
        public boolean isStopped() {
            return state == DebugState.STOPPED;
        }

        @Override
        public void clearBreakpoints(String fileName) {
            // Works in any state and does nothing for a module that has neither a table nor a
            // queue.
            if (debugModules.containsKey(fileName)) {
                var table = debugModules.get(fileName);
                table.clear();
            } else if (lineBreakpoints.containsKey(fileName)) {
                var lines = lineBreakpoints.get(fileName);
                lines.clear();
            }
        }

        @Override
        public Object evaluate(String expr, int frameLevel) {
            // frameLevel must lie in 0..size-1 and the process must be stopped. The state is
            // EVALUATING during the call, which switches off the push and pop hooks. The catch
            // clauses are tried in order, so any failure other than the two BSL exception types is
            // reported as a compilation error.
            G5Preconditions.checkIsNotNullOrEmpty(expr);
            Preconditions.checkState(state == DebugState.STOPPED);
            if (callStack.size() <= frameLevel || frameLevel < 0) {
                throw new IllegalArgumentException();
            }

            savedState = state;
            try {
                state = DebugState.EVALUATING;

                IStackFrame frame = callStack.peekAt(frameLevel);
                return getInterpreter().eval(expr, frame);
            } catch (BslException ex) {
                throw new ExpressionEvaluationException(ex);
            } catch (BslUnhandledException ex) {
                throw new ProcessTerminatedException(ex);
            } catch (Exception ex) {
                throw new ExpressionCompilationException(ex);
            } finally {
                state = savedState;
            }
        }

        @Override
        public Collection<IStackObjectInfo> getStackObjectInfo(
                int expressionId,
                VariableInfoFilter filter,
                int offset,
                int maxCount) {

            // expressionId and maxCount must be positive and offset must not be negative. The
            // process must be stopped; any failed check throws IllegalStateException.
            Preconditions.checkState(expressionId > 0);
            Preconditions.checkState(offset >= 0);
            Preconditions.checkState(maxCount > 0);
            Preconditions.checkState(state == DebugState.STOPPED);

            savedState = state;
            try {
                state = DebugState.EVALUATING;
                // Callers get a read-only view of the collected entries.
                return Collections.unmodifiableCollection(
                    frameEvaluator.collectChildren(expressionId, filter, offset, maxCount));
            } catch (BslException ex) {
                throw new ExpressionEvaluationException(ex);
            } catch (BslUnhandledException ex) {
                throw new ProcessTerminatedException(ex);
            } finally {
                state = savedState;
            }
        }

        @Override
        public IStackObjectInfo getPresentation(String expressionText, Object value, int level) {
            return this.frameEvaluator.describeNamed(expressionText, value);
        }

        @Override
        public void execute(String command, int level) {
            // Works like evaluate but returns nothing. A level at or past the stack size returns
            // silently instead of throwing.
            G5Preconditions.checkArgumentNotNull(command);
            Preconditions.checkState(state == DebugState.STOPPED);

            if (callStack.size() <= level) {
                return;
            }

            savedState = state;
            try {
                state = DebugState.EVALUATING;
                IStackFrame frame = callStack.peekAt(level);
                getInterpreter().execute(command, frame);
            } catch (BslException ex) {
                throw new ExpressionEvaluationException(ex);
            } catch (BslUnhandledException ex) {
                throw new ProcessTerminatedException(ex);
            } catch (Exception ex) {
                throw new ExpressionCompilationException(ex);
            } finally {
                state = savedState;
            }
        }

        @Override
        public void setLangAlias(com.e1c.g5rt.core.lang.LangAlias alias) {
            // Any alias other than English maps to Russian.
            langAlias = alias == com.e1c.g5rt.core.lang.LangAlias.English ? LangAlias.English : LangAlias.Russian;
            frameEvaluator.setLanguage(langAlias);
        }

        @Override
        public IStackObjectInfo setValue(
                int frameNo,
                int expressionId,
                String name,
                boolean global,
                String newValue) {

            // Id 0 means a variable of the frame itself. The assignment is run as a statement
            // (name x and value 5 become the command x = 5), then the frames are searched for the
            // variable to return. The result is null if the frame is gone or no local variable has
            // that name. Otherwise newValue is evaluated in the frame and assigned through the
            // collector.
            if (expressionId == 0) {
                var fmt = "%s = %s";
                var cmd = String.format(fmt, name, newValue);
                execute(cmd, frameNo);
                if (callStack.size() <= frameNo) {
                    return null;
                }
                ExecutionFrame target = callStack.peekAt(frameNo);
                // Brings the cached frames in line with the stack before searching them.
                getFrames();
                for (var debugFrame : frames) {
                    if (!debugFrame.isFrameOf(target)) {
                        continue;
                    }
                    for (var variable : debugFrame.getLocalVariables()) {
                        if (variable.getNameInfo().getName().equals(name)) {
                            return variable;
                        }
                    }
                }
                return null;
            } else {
                return frameEvaluator.assignValue(
                    expressionId, name, global, evaluate(newValue, frameNo));
            }
        }

        @Override
        public ExitReason getExitReason() {
            return exitReason;
        }

        public boolean isDebugActive() {
            return state != DebugState.DISABLED && state != DebugState.EVALUATING;
        }

        DebugLineTable getModuleFor(ModuleInstanceAdapter moduleInstance) {
            // Keyed by debug module id, so every instance with the same id shares one table and
            // the breakpoints written into it.
            var debugModuleId = moduleInstance.getDebugInfoProvider().get().getDebugModuleId();
            var module = debugModules.get(debugModuleId);
            if (module == null) {
                var imageProvider = moduleInstance.getInnerModule().getImage();
                module = new DebugLineTable(imageProvider, moduleInstance.getDebugInfoProvider());
                debugModules.put(debugModuleId, module);
            }
            return module;
        }

        private void requireStopped() {
            if (!isStopped()) {
                throw new IllegalStateException();
            }
        }

        // IDebugger callbacks forwarded to the attached listener
        @Override
        public void notifyExceptionRaised(ExceptionInfo e) {
            listener.notifyExceptionRaised(e);
        }

        @Override
        public void notifyBreakpointHit() {
            listener.notifyBreakpointHit();
        }

        @Override
        public void notifyMethodInvoked(String moduleId, String methodName) {
            listener.notifyMethodInvoked(moduleId, methodName);
        }

        @Override
        public void notifyStepFinished() {
            listener.notifyStepFinished();
        }

        @Override
        public void notifyCommandExecuting() {
            listener.notifyCommandExecuting();
            // Step-over finishes only when the top frame is still the step frame and its pc has
            // left the range. Step-in finishes as soon as the top frame, whichever it is, is
            // outside the range.
            if (state == DebugState.STEPPING_OVER
                    && stepFrame.equals(callStack.peek())
                    && !isInStepRange()) {
                stepFrame = null;
                notifyStepFinished();
            }

            if (state == DebugState.STEPPING_IN && !isInStepRange()) {
                stepFrame = null;
                notifyStepFinished();
            }
        }

        @Override
        public void notifyProcessStarted(IRemoteCallerInfo remoteClient) {
            listener.notifyProcessStarted(remoteClient);
        }

        @Override
        public void notifyProcessExited() {
            listener.notifyProcessExited();
        }

        // Service methods used as event listeners for the interpreter
        private void enterFrame(ExecutionFrame frame) {
            // Queued breakpoints are written before the frame is pushed, so they already take
            // effect in this call. The first frame after beginDebug moves DETACHED to RUNNING and
            // reports the process start. Then the frame is pushed and its method name is reported
            // in the default language.
            var module = getModuleFor(frame.getModuleInstanceAdapter());
            var moduleId = module.getDebugInfoProvider().get().getDebugModuleId();
            // setup breakpoints deferred until module load
            if (lineBreakpoints.containsKey(moduleId)) {
                var storedBreakpoints = lineBreakpoints.get(moduleId);
                for (int line : storedBreakpoints) {
                    setBreakpointLine(module, line);
                }
                lineBreakpoints.remove(moduleId);
            }
            if (state == DebugState.DETACHED) {
                state = DebugState.RUNNING;
                var remoteClient = getRemoteCallerInfo();
                // debugProxy is this same proxy here, since enterFrame is reached only through the
                // outer class's debugProxy.
                debugProxy.notifyProcessStarted(remoteClient);
            }
            callStack.push(frame);
            notifyMethodInvoked(moduleId, frame.getMethodName().getName(LangAlias.DEFAULT));
        }

        private void exitFrame(ExecutionFrame frame) {
            // Runs after the pop. An empty stack detaches and reports process exit. Otherwise,
            // because && binds tighter than ||, a step ends when the step frame exits during
            // step-over or step-out, or when any frame exits during step-in.
            if (callStack.isEmpty()) {
                // if the top frame is exited then the process has finished
                // let debugger know it
                state = DebugState.DETACHED;
                notifyProcessExited();
            } else if (state == DebugState.STEPPING_OUT && stepFrame.equals(frame)
                    || state == DebugState.STEPPING_IN
                    || state == DebugState.STEPPING_OVER && stepFrame.equals(frame)) {
                notifyStepFinished();
            }
        }
    }
}
