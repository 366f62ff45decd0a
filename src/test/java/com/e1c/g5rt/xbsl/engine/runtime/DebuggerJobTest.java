/*
 * Drives a debugger session against a module that the constructor lays out at fixed source lines
 * and loads before any test runs. Each test attaches Client through the process's debug proxy,
 * starts a method on a daemon thread and reads the client's events in order with next. At a
 * breakpoint or a finished step, the debugged thread blocks in Client.pause on the go semaphore.
 * The go helper runs a proxy command and then releases that semaphore, and result collects the
 * return value or the exception. beginDebug must come first, since the last test expects other
 * proxy calls to throw IllegalStateException without it.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.core.debug.ExceptionInfo;
import com.e1c.g5rt.core.debug.ExpressionCompilationException;
import com.e1c.g5rt.core.debug.ExpressionEvaluationException;
import com.e1c.g5rt.core.debug.IDebugStackFrame;
import com.e1c.g5rt.core.debug.IDebugger;
import com.e1c.g5rt.core.debug.IProcessUnderDebug;
import com.e1c.g5rt.core.debug.IRemoteCallerInfo;
import com.e1c.g5rt.core.debug.VariableInfoFilter;
import com.e1c.g5rt.core.lang.LangAlias;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IStackFrame;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample.HostProcess;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** A debugger client attaches to a process, stops it at breakpoints and steps through a module run on a thread. */
class DebuggerJobTest extends ModuleAsm {

    /**
     * Seconds that each wait on events, results or the semaphore lasts before giving up.
     */
    private static final int WAIT = 10;

    /** The host's process with a plain stand-in interpreter: a number, a local's name or a / b; a command is name = expr. */
    static final class DebuggedProcess extends HostProcess implements IBslProcess.IInterpreter {
        DebuggedProcess() {
            super(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));
        }

        @Override
        public IInterpreter getInterpreter() {
            return this;
        }

        /**
         * Splits on "/": exactly two parts divide the recursively evaluated sides through
         * BslOperations.div, so "n / 0" with n = 5 raises a BslException. Any other expression is
         * either all digits, read as a BigDecimal, or a name looked up in the frame; "a / b / c"
         * therefore fails as an unknown name.
         */
        @Override
        public Object eval(String expression, IStackFrame frame) {
            String[] parts = expression.split("/");
            if (parts.length == 2) {
                return BslOperations.div(this, eval(parts[0].trim(), frame), eval(parts[1].trim(), frame));
            }
            return expression.matches("\\d+") ? new BigDecimal(expression) : local(expression, frame).get(frame, this);
        }

        @Override
        public void execute(String command, IStackFrame frame) {
            // The left side names the local, and the right side is evaluated and stored through
            // that local's meta property.
            String[] parts = command.split("=");
            local(parts[0].trim(), frame).set(frame, eval(parts[1].trim(), frame), this);
        }

        /**
         * Takes the first permanent meta property of that name on the frame's meta object, so the
         * frame must be an ExecutionFrame. An unknown name throws IllegalArgumentException, which
         * the last test expects the proxy to report as ExpressionCompilationException.
         */
        private IMetaProperty local(String name, IStackFrame frame) {
            return ((ExecutionFrame) frame).getMetaObject().findPermanentMetaProperty(new Name(name)).stream().findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("unknown name " + name));
        }
    }

    /** The debugger client: at a breakpoint or a finished step it stops the process and waits for the test. */
    static final class Client implements IDebugger {
        /**
         * Filled by the debugged thread and drained by next, in this order: start, then hit or
         * step events with method:line, any exception events, then exit.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * Each entry is module.method for an invoked method. The list is read only after the
         * result has arrived.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * It starts with no permits, so pause blocks until go releases one. The timed acquire lets
         * the thread continue after WAIT seconds if the test never releases it.
         */
        final Semaphore go = new Semaphore(0);
        final IProcessUnderDebug proxy;

        Client(IProcessUnderDebug proxy) {
            this.proxy = proxy;
        }

        /**
         * Runs on the debugged thread. It stops the process first, then reads frame 0, the
         * innermost call, so the event names where execution halted, as in "hit Main:3". The event
         * is queued before the wait, so the test inspects a stopped process.
         */
        private void pause(String event) {
            proxy.stop();
            IDebugStackFrame top = proxy.getFrames().get(0);
            events.add(event + " " + top.getMethodNameInfo().getName() + ":" + top.getLineNumber());
            try {
                go.tryAcquire(WAIT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void notifyBreakpointHit() {
            pause("hit");
        }

        @Override
        public void notifyStepFinished() {
            pause("step");
        }

        @Override
        public void notifyExceptionRaised(ExceptionInfo e) {
            // Reported when the exception is raised, before any catch. The suffix says whether the
            // top frame's try can take it, which is what tells Safe's division error apart from
            // Fail's.
            events.add("exception " + e + (proxy.getFrames().get(0).exceptionCanBeCaught(e) ? " caught" : ""));
        }

        @Override
        public void notifyMethodInvoked(String moduleId, String methodName) {
            calls.add(moduleId + "." + methodName);
        }

        @Override
        public void notifyCommandExecuting() {
        }

        @Override
        public void notifyProcessStarted(IRemoteCallerInfo remoteClient) {
            events.add("start");
        }

        @Override
        public void notifyProcessExited() {
            events.add("exit");
        }
    }

    /**
     * The process field is inherited. The proxy and client serve every test, and results receives
     * one entry per start.
     */
    private final IProcessUnderDebug proxy = process.getDebugProxy();
    private final Client client = new Client(proxy);
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /**
     * Lays out the module and loads it, so that breakpoints can be set before its first run:
     * <pre>
     * 10 function Twice(v, by = 2) local2 = v * by
     * 11     return local2
     *  2 function Main(n) local1 = [n, 2, 3]
     *  3     local2 = Twice(n)
     *  4     return local2
     * 20 function Fail() return 1 / 0
     * 30 function Safe() try
     * 31     return 1 / 0
     * 32 catch return "caught"
     * </pre>
     */
    DebuggerJobTest() {
        // Passing a DebuggedProcess makes its interpreter serve the proxy's evaluate and execute.
        super("Dbg", new DebuggedProcess());
        b.line(10);
        assign(2, true, () -> locals(2).op(MUL));
        b.line(11);
        local(2).op(RET_VAL).op(RETURN);
        // Parameter by defaults to 2, which is what lets Main call Twice with n alone.
        b.method("Twice", true, start, new String[] {"v", "by"}, new Object[] {null, n(2)}, 1, List.of(), List.of());
        start = b.pc();
        b.line(2);
        // Builds local1 = [n, 2, 3] as an Array of Number; with n = 5 the debugger shows [5, 2,
        // 3].
        assign(1, true, () -> local(0).lit(n(2)).lit(n(3))
                .literal(INIT_ARRAY, ArrayG5Type.INSTANCE.specialize(Set.of(NumberG5Type.INSTANCE)), 3));
        b.line(3);
        // Twice receives only n, so by takes its default: n = 5 gives 10.
        assign(2, true, () -> local(0).call(0, 1, true));
        b.line(4);
        local(2);
        fn("Main", 2, "n");
        b.line(20);
        lit(BigDecimal.ONE).lit(BigDecimal.ZERO).op(DIV);
        fn("Fail", 0);
        b.line(30);
        op(TRY);
        b.line(31);
        lit(BigDecimal.ONE).lit(BigDecimal.ZERO).op(DIV).op(RET_VAL).op(RETURN);
        // The catch part starts here. The block's only entry lists no types and jumps here, and -1
        // gives the block no finally part, so Safe returns "caught" for the division error.
        int handler = b.pc();
        b.line(32);
        lit("caught");
        blocks.add(new BlockTable(-1, handler, new BlockTable.BlockEntry[] {new BlockTable.BlockEntry(new int[0], handler)}));
        fn("Safe", 0);
        // Loading now, rather than on the first run, lets tests set breakpoints before starting a
        // method.
        module = process.load(b);
    }

    /** Runs a method of the module on a thread of its own; its result or exception goes to results. */
    private void start(String method, Object... args) {
        Thread thread = new Thread(() -> {
            try {
                // A RuntimeException is queued in place of a result, so a test can assert on a
                // failure raised on the other thread.
                results.add(run(method, args));
            } catch (RuntimeException e) {
                results.add(e);
            }
        });
        // A daemon thread does not keep the JVM alive if a test leaves it blocked.
        thread.setDaemon(true);
        thread.start();
    }

    private String next() throws InterruptedException {
        String event = client.events.poll(WAIT, TimeUnit.SECONDS);
        // A missing event becomes "timeout", which fails the test's comparison instead of hanging.
        return event == null ? "timeout" : event;
    }

    /** Lets the stopped process go on after the given command. */
    private void go(Runnable command) {
        // The command runs first so it takes effect while the process is still stopped. Releasing
        // first would let the thread run on before a step or an unset is registered.
        command.run();
        client.go.release();
    }

    private Object result() throws InterruptedException {
        return results.poll(WAIT, TimeUnit.SECONDS);
    }

    private static String show(Iterable<?> items) {
        List<String> list = new ArrayList<>();
        items.forEach(item -> list.add(item.toString()));
        // Items are joined with "; ", and an empty iterable gives "".
        return list.stream().collect(Collectors.joining("; "));
    }

    @Test
    void clientStopsAtBreakpointInspectsChangesAndResumes() throws InterruptedException {
        proxy.beginDebug(client);
        // English names, as in Number and Array<Number> below.
        proxy.setLangAlias(LangAlias.English);
        assertTrue(proxy.setBreakpoint("Dbg", 3));
        start("Main", BigDecimal.valueOf(5));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        List<? extends IDebugStackFrame> frames = proxy.getFrames();
        assertEquals(1, frames.size());
        assertEquals("Example::Dbg [Dbg, ]", frames.get(0).getModuleInfo().toString());
        assertEquals("Example::Main", frames.get(0).getMethodNameInfo().toString());
        assertEquals("Example::n: Number = 5; Example::local1: Array<Number> = [5, 2, 3] #1 (3 indexed, 0 named)",
                show(frames.get(0).getLocalVariables()));
        // Object 1 matches the #1 shown for local1. The filter, start and count select its items:
        // INDEXED from 2 leaves only the third item, and NAMED finds none.
        assertEquals("Std::[0][0]: Number = 5; Std::[1][1]: Number = 2; Std::[2][2]: Number = 3",
                show(proxy.getStackObjectInfo(1, VariableInfoFilter.NONE, 0, 10)));
        assertEquals("Std::[2][2]: Number = 3", show(proxy.getStackObjectInfo(1, VariableInfoFilter.INDEXED, 2, 5)));
        assertEquals("", show(proxy.getStackObjectInfo(1, VariableInfoFilter.NAMED, 0, 5)));
        // New values are given as text: element 1 becomes 9 and n becomes 7.
        assertEquals("Std::[1]: Number = 9", proxy.setValue(0, 1, "[1]", false, "9").toString());
        assertEquals("Example::n: Number = 7", proxy.setValue(0, 0, "n", false, "7").toString());
        assertEquals(new BigDecimal("7"), proxy.evaluate("n", 0));
        // local1 was built from n = 5 before n changed, so it reads [5, 9, 3], while Twice(7)
        // returns 14.
        assertEquals("[5, 9, 3]", process.toString(proxy.evaluate("local1", 0)));
        go(proxy::resume);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("14"), result());
        assertEquals(List.of("Dbg.Main", "Dbg.Twice"), client.calls);
    }

    @Test
    void stepsStopWhereTheirNamesSay() throws InterruptedException {
        proxy.beginDebug(client);
        proxy.setBreakpoint("Dbg", 3);
        start("Main", BigDecimal.valueOf(5));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        go(proxy::stepOver);
        assertEquals("step Main:4", next());
        go(proxy::resume);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("10"), result());

        start("Main", BigDecimal.valueOf(1));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        go(proxy::stepIn);
        assertEquals("step Twice:10", next());
        go(proxy::stepOver);
        assertEquals("step Twice:11", next());
        go(proxy::stepIn);
        assertEquals("step Main:3", next());
        go(proxy::stepOver);
        assertEquals("step Main:4", next());
        go(proxy::stepOver);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("2"), result());

        start("Main", BigDecimal.valueOf(2));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        go(proxy::stepIn);
        assertEquals("step Twice:10", next());
        go(proxy::stepOut);
        assertEquals("step Main:3", next());
        go(proxy::resume);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("4"), result());

        // A host's call that leaves out a parameter: its default is in scope from the start.
        proxy.setBreakpoint("Dbg", 11);
        start("Twice", BigDecimal.valueOf(3));
        assertEquals("start", next());
        assertEquals("hit Twice:11", next());
        assertEquals(BigDecimal.valueOf(2), proxy.evaluate("by", 0));
        go(proxy::resume);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("6"), result());
    }

    @Test
    void breakpointsAreSetBeforeAndAfterEntryUnsetAndCleared() throws InterruptedException {
        proxy.beginDebug(client);
        assertFalse(proxy.setBreakpoint("Dbg", 7));
        assertFalse(proxy.setBreakpoint("Other", 3));
        assertTrue(proxy.setBreakpoint("Dbg", 4));
        proxy.clearBreakpoints("Dbg");
        assertTrue(proxy.setBreakpoint("Dbg", 10));
        proxy.unsetBreakpoint("Dbg", 10);
        proxy.setBreakpoint("Dbg", 3);
        start("Main", BigDecimal.valueOf(5));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        // Breakpoints can be added while the process is stopped, and the same line check still
        // applies.
        assertTrue(proxy.setBreakpoint("Dbg", 11));
        assertFalse(proxy.setBreakpoint("Dbg", 7));
        go(proxy::resume);
        assertEquals("hit Twice:11", next());
        // Frames run innermost first: Twice at 11 sits above Main, which is still at 3.
        assertEquals("Twice:11; Main:3", show(proxy.getFrames().stream()
                .map(f -> f.getMethodNameInfo().getName() + ":" + f.getLineNumber()).toList()));
        // The unset happens before the thread resumes, so the run ends without another stop.
        go(() -> proxy.unsetBreakpoint("Dbg", 11));
        assertEquals("exit", next());
        assertEquals(new BigDecimal("10"), result());

        start("Main", BigDecimal.valueOf(5));
        assertEquals("start", next());
        assertEquals("hit Main:3", next());
        go(() -> proxy.clearBreakpoints("Dbg"));
        assertEquals("exit", next());
        assertEquals(new BigDecimal("10"), result());
    }

    @Test
    void raisedExceptionIsReportedAndExpressionFailuresBecomeDebuggerExceptions() throws InterruptedException {
        // Before beginDebug, setting breakpoints and stepping throw. A second beginDebug also
        // throws, as does evaluating while no frame is stopped.
        assertThrows(IllegalStateException.class, () -> proxy.setBreakpoint("Dbg", 3));
        assertThrows(IllegalStateException.class, proxy::stepIn);
        proxy.beginDebug(client);
        assertThrows(IllegalStateException.class, () -> proxy.beginDebug(client));
        assertThrows(IllegalStateException.class, () -> proxy.evaluate("1", 0));
        start("Fail");
        assertEquals("start", next());
        // Fail's exception is reported without the caught suffix, then the process exits and
        // result holds that same exception.
        String reported = next();
        assertEquals("exit", next());
        BslException raised = assertInstanceOf(BslException.class, result());
        // The event text is the type's serialized name, a colon and the message.
        assertEquals("exception " + raised.getG5Type().serializeByName() + ": " + raised.getMessage(), reported);

        start("Safe");
        assertEquals("start", next());
        // Safe raises an exception with the same text, and the top frame's try can take it.
        assertEquals(reported + " caught", next());
        assertEquals("exit", next());
        assertEquals("caught", result());

        proxy.setBreakpoint("Dbg", 4);
        start("Main", BigDecimal.valueOf(5));
        assertEquals("start", next());
        assertEquals("hit Main:4", next());
        // A failure during evaluation comes back as ExpressionEvaluationException with the
        // BslException as its cause. An unknown name in an expression or a command gives
        // ExpressionCompilationException.
        assertInstanceOf(BslException.class, assertThrows(ExpressionEvaluationException.class,
                () -> proxy.evaluate("n / 0", 0)).getCause());
        assertThrows(ExpressionCompilationException.class, () -> proxy.evaluate("nothing", 0));
        assertThrows(ExpressionCompilationException.class, () -> proxy.execute("nothing = 1", 0));
        // Evaluating in frame 1 is refused. The command given 1 leaves frame 0's local2 at 10,
        // which Main still returns.
        assertThrows(IllegalArgumentException.class, () -> proxy.evaluate("n", 1));
        proxy.execute("local2 = 1", 1);
        assertEquals(new BigDecimal("10"), proxy.evaluate("local2", 0));
        go(proxy::resume);
        assertEquals("exit", next());
        assertEquals(new BigDecimal("10"), result());
    }
}
