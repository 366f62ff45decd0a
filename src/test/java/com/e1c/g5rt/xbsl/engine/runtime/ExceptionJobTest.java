package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.api.exceptions.BslUnhandledException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentExceptionG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatExceptionG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateExceptionG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsExceptionG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.NotSupportedBslException;
import com.e1c.g5rt.xbsl.api.exceptions.NotSupportedExceptionG5Type;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Exceptions in scripts, created, thrown and caught by a module's code. */
class ExceptionJobTest extends ModuleAsm {

    ExceptionJobTest() {
        super("Errors");
    }

    /** local[slot] = local[slot] + the value {@code value} pushes */
    void append(int slot, Runnable value) {
        op(SLOT, slot);
        local(slot);
        value.run();
        op(ADD, 0);
        op(ASSIGN, 0);
    }

    /** try { body } catch (e: type; e in local slot) { handler } finally { fin }: null type or fin leaves the part out. */
    void tryBlock(Runnable body, Object type, int slot, Runnable handler, Runnable fin) {
        int index = blocks.size();
        // Reserves this block's index before the body runs. Nested try blocks then take later
        // indices, and the entry is filled in at 587 once its offsets are known.
        blocks.add(null);
        op(TRY, index);
        body.run();
        op(LEAVE, 1);
        // The jumps from the end of the body and of the catch part are patched to just past the
        // closing LEAVE 0. Neither path can fall into the catch code.
        List<Integer> jumps = new ArrayList<>(List.of(b.op(JUMP, 0)));
        BlockTable.BlockEntry[] entries = {};
        if (type != null) {
            // The caught types are constant indices. The catch part starts at the CATCH op, which
            // puts the exception into slot.
            entries = new BlockTable.BlockEntry[] {new BlockTable.BlockEntry(new int[] {b.constant(type)}, b.op(CATCH, slot))};
            handler.run();
            op(LEAVE, 1);
            jumps.add(b.op(JUMP, 0));
        }
        // -1 marks a block with no finally part.
        int finStart = fin == null ? -1 : b.pc();
        if (fin != null) {
            fin.run();
        }
        blocks.set(index, new BlockTable(finStart, b.op(LEAVE, 0), entries));
        jumps.forEach(j -> b.patch(j, b.pc()));
    }

    /**
     * function Job(): log = ""; try { throw new NotSupportedException("no", new IllegalArgumentException("arg")) }
     * catch (e: NotSupportedException) { log += e.Description + "/" + e.Cause.Description } finally { log += ";finally" }
     * return log
     */
    @Test
    void moduleThrowsCatchesAndRunsFinally() {
        op(SLOT, 0);
        lit("");
        op(ASSIGN, 1);
        tryBlock(() -> {
            lit("no");
            lit("arg");
            // Both operands are pushed first. The cause is built last, so it lies on top of the
            // message as the second argument.
            create(IllegalArgumentExceptionG5Type.INSTANCE, 1);
            create(NotSupportedExceptionG5Type.INSTANCE, 2);
            op(THROW, 0);
        }, NotSupportedExceptionG5Type.INSTANCE, 1, () -> {
            append(0, () -> prop(1, "Description"));
            append(0, () -> lit("/"));
            append(0, () -> prop(1, "Cause", "Description"));
        }, () -> append(0, () -> lit(";finally")));
        local(0);
        fn("Job", 2);
        assertEquals("no/arg;finally", run("Job"));
    }

    /** function NewT(x) return new T(x) for each built-in exception type T; the argument picks the constructor */
    @Test
    void builtInExceptionsComeFromTheirConstructors() {
        // Map.of has no fixed order, so functions are found by name, not by position.
        Map<IG5Type, Class<?>> types = Map.of(IllegalStateExceptionG5Type.INSTANCE, IllegalStateBslException.class,
                IllegalArgumentExceptionG5Type.INSTANCE, IllegalArgumentBslException.class,
                IllegalFormatExceptionG5Type.INSTANCE, IllegalFormatBslException.class,
                IndexOutOfBoundsExceptionG5Type.INSTANCE, IndexOutOfBoundsBslException.class,
                NotSupportedExceptionG5Type.INSTANCE, NotSupportedBslException.class);
        types.forEach((type, java) -> {
            local(0);
            create(type, 1);
            fn(java.getSimpleName(), 0, "x");
        });
        BslException cause = new IllegalArgumentBslException("c");
        types.forEach((type, java) -> {
            // A string argument becomes the message. A BslException argument becomes the cause,
            // with an empty message.
            BslException e = (BslException) run(java.getSimpleName(), "d");
            assertEquals(List.of(java, type, "d"), List.of(e.getClass(), e.getG5Type(), e.getRawMessage()));
            e = (BslException) run(java.getSimpleName(), cause);
            assertEquals("", e.getRawMessage());
            assertSame(cause, e.getCause());
        });
    }

    /**
     * function Trail(ex, rethrow): log = ""; try { try { log += "t"; if ex != Undefined { throw ex }; log += "n" }
     * catch (e: IllegalArgumentException) { log += "c"; if rethrow { throw e } } finally { log += "f" } }
     * catch (e2: Exception) { log += "o" + e2.Description }; return log
     */
    @Test
    void catchClauseFollowsTypeAndFinallyRunsOnEveryPath() {
        // log lives in slot 2, after the parameters ex (0) and rethrow (1).
        op(SLOT, 2);
        lit("");
        op(ASSIGN, 3);
        tryBlock(() -> tryBlock(() -> {
            append(2, () -> lit("t"));
            local(0);
            // Jumps to the THROW when ex is not Undefined. Otherwise the JUMP just below skips it.
            int toThrow = b.op(IF_NOT_UNDEF, 0);
            int past = b.op(JUMP, 0);
            b.patch(toThrow, b.op(THROW, 0));
            b.patch(past, b.pc());
            append(2, () -> lit("n"));
        }, IllegalArgumentExceptionG5Type.INSTANCE, 3, () -> {
            append(2, () -> lit("c"));
            local(1);
            // When rethrow is false, this skips the rethrow.
            int skip = b.op(IF_FALSE, 0);
            local(3);
            op(THROW, 0);
            b.patch(skip, b.pc());
        }, () -> append(2, () -> lit("f"))), ExceptionG5Type.INSTANCE, 4, () -> append(2, () -> {
            lit("o");
            prop(4, "Description");
            op(ADD, 0);
        }), null);
        local(2);
        fn("Trail", 3, "ex", "rethrow");
        assertEquals("tnf", run("Trail", UndefinedG5Type.VALUE_INSTANCE, false));
        assertEquals("tcf", run("Trail", new IllegalArgumentBslException("x"), false));
        // an unrelated clause does not take it: the finally part runs, then the outer clause for the base type
        assertEquals("tfos", run("Trail", new IllegalStateBslException("s"), false));
        // the catch part throws: the finally part runs before the exception goes on
        assertEquals("tcfox", run("Trail", new IllegalArgumentBslException("x"), true));
    }

    /**
     * function F(): log = ""; try { try { log += "a" } finally { log += "f"; throw new IllegalStateException("fin") };
     * log += "after" } catch (e: Exception) { log += "c:" + e.Description }; log += "z"; return log
     */
    @Test
    void exceptionFromFinallyPartGoesToTheOuterCatchOnce() {
        op(SLOT, 0);
        lit("");
        op(ASSIGN, 1);
        tryBlock(() -> {
            // No catch clause, only a finally part, so the finally's exception has to reach the
            // outer clause.
            tryBlock(() -> append(0, () -> lit("a")), null, 0, null, () -> {
                append(0, () -> lit("f"));
                lit("fin");
                create(IllegalStateExceptionG5Type.INSTANCE, 1);
                op(THROW, 0);
            });
            append(0, () -> lit("after"));
        }, ExceptionG5Type.INSTANCE, 1, () -> append(0, () -> {
            lit("c:");
            prop(1, "Description");
            op(ADD, 0);
        }), null);
        append(0, () -> lit("z"));
        local(0);
        fn("F", 2);
        // "after" never runs: the finally part's exception leaves the outer try body.
        assertEquals("afc:finz", run("F"));
    }

    /**
     * function Inner(): throw new IllegalStateException("deep") (line 7);
     * function Outer(): try { Inner() (line 3) } catch (e: Exception) { throw e (line 4) }
     */
    @Test
    void uncaughtExceptionLeavesWithTheScriptStack() {
        lit("deep");
        b.line(7);
        create(IllegalStateExceptionG5Type.INSTANCE, 1);
        op(THROW, 0);
        int inner = fn("Inner", 0);
        b.line(3);
        tryBlock(() -> call(inner, 0, true), ExceptionG5Type.INSTANCE, 0, () -> {
            b.line(4);
            local(0);
            op(THROW, 0);
        }, null);
        fn("Outer", 1);
        IllegalStateBslException e = assertThrows(IllegalStateBslException.class, () -> run("Outer"));
        assertEquals("deep", e.getRawMessage());
        // the rethrow keeps the stack of the place where the exception first appeared
        assertEquals("Пример::Errors.Inner:7\nПример::Errors.Outer:3", e.getBslStackTrace());
    }

    /** A value of the host's built-in type Device, whose method Read fails in Java. */
    static final class Device {
    }

    static final G5SimpleType DEVICE = new G5SimpleType(QNames.create(ImageBuilder.NAMESPACE, "Device"), "device") {
    };

    static final IMetaObject DEVICE_META = new MetaObjectBase() {
        final List<IMetaMethod> methods = createMethodsList(0, List.of(CompileTimeMetaMethods.meth(DEVICE,
                Term.term("Read", "Прочитать"), null, G5TypeSet.typeSet(StringG5Type.INSTANCE), Collections.emptySet())));

        @Override
        public G5TypeSpec owner() {
            return DEVICE;
        }

        @Override
        public Collection<? extends IMetaMethod> getPermanentMetaMethods() {
            return methods;
        }

        @Override
        public Object callMethodN(int methodNum, Object self, Object[] args, IBslProcess process) {
            // Every call fails in Java, whatever the method number, so what arrives is a Java
            // failure, not a script exception.
            throw new ArithmeticException("device failed");
        }
    };

    /** The host's environment: it knows Device and, when {@code wrap}, wraps Java failures as IllegalStateException. */
    static DefaultRuntimeEnvironment deviceHost(boolean wrap) {
        return new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null) {
            @Override
            protected IG5Type findExtraType(Object o) {
                return o instanceof Device ? DEVICE : null;
            }

            @Override
            protected IMetaObject findFallbackMetaObject(G5TypeSpec spec) {
                return spec == DEVICE ? DEVICE_META : null;
            }

            @Override
            public BslException wrapException(RuntimeException ex, IBslProcess p) {
                // A null here leaves the failure unwrapped, and the run then ends with
                // BslUnhandledException.
                return wrap ? new IllegalStateBslException(ex.getMessage(), ex) : null;
            }
        };
    }

    /**
     * function Read(device): try { return device.Read() } catch (e: IllegalStateException) { return "caught: " + e.Description };
     * function ReadAndClean(device): try { try { device.Read() (line 12) } finally { throw new IllegalStateException("cleanup") } }
     * catch (e: Exception) { return "caught" }
     */
    @Test
    void javaFailureInBuiltInMethodIsWrappedOrLeavesUnhandled() {
        // Shared by both functions: each calls Read on its local 0, the device parameter.
        Runnable read = () -> local(0).call("Read", 0);
        tryBlock(read, IllegalStateExceptionG5Type.INSTANCE, 1, () -> {
            lit("caught: ");
            prop(1, "Description");
            op(ADD, 0);
        }, null);
        fn("Read", 1, "device");
        // Set before the outer try, so the frame's stack reads ReadAndClean:12.
        b.line(12);
        tryBlock(() -> tryBlock(read, null, 0, null, () -> {
            lit("cleanup");
            create(IllegalStateExceptionG5Type.INSTANCE, 1);
            op(THROW, 0);
        }), ExceptionG5Type.INSTANCE, 1, () -> lit("caught"), null);
        fn("ReadAndClean", 1, "device");
        // Wrapped, the Java message becomes the Description of the caught IllegalStateException.
        assertEquals("caught: device failed", run(new HostProcess(deviceHost(true)), "Read", new Device()));
        // not wrapped: no catch takes it, and it leaves with the frame's stack once the finally part has run
        BslUnhandledException e = assertThrows(BslUnhandledException.class,
                () -> run(new HostProcess(deviceHost(false)), "Read", new Device()));
        // The original ArithmeticException stays as the cause.
        assertInstanceOf(ArithmeticException.class, e.getCause());
        e = assertThrows(BslUnhandledException.class,
                () -> run(new HostProcess(deviceHost(false)), "ReadAndClean", new Device()));
        assertEquals("Пример::Errors.ReadAndClean:12", e.getBslStackTrace());
        // the finally part's own exception is kept as suppressed, and no catch of the frame takes it
        assertEquals(List.of("cleanup"), Arrays.stream(e.getSuppressed()).map(t -> ((BslException) t).getRawMessage()).toList());
    }
}
