package com.e1c.g5rt.xbsl.engine;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.engine.corelib.MathMetaObject;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The tests' assembler of module images over the example host's ImageBuilder: it lays out a module's
 * functions instruction by instruction and runs them as the host does. A job test extends it or makes
 * one; the one-shot calls below run a function of a module of their own in the same process.
 */
public class ModuleAsm {

    /** Opcodes: cases of ExecutionFrame.executeOpcode. */
    public static final int LIT = 1, SLOT = 4, LOCAL = 5, FALSE = 10, TRUE = 11, UNDEF = 12, ASSIGN = 30, RET_VAL = 32,
            FLAGS = 40, INVOKE = 41, ADD = 50, SUB = 51, MUL = 52, POW = 53, DIV = 54, MOD = 55, EQ = 60, NE = 61,
            GT = 62, LT = 63, GE = 64, LE = 65, NEG = 70, NOT = 71, JUMP = 80, IF_FALSE = 81, AND = 83, OR = 84,
            RETURN = 120, NEW = 130, OWNER_REF = 24, OWNER_PROP = 25, PARTIAL = 6, METHOD_REF = 7, TYPE_REF = 8,
            VALUE_REF = 9, FUNC_ARGS = 16, CHECKED = 116, INIT_ARRAY = 141, PROP_REF = 20, PROP = 21, TRY = 100,
            CATCH = 101, LEAVE = 102, THROW = 103, IF_NOT_UNDEF = 115;

    public final HostProcess process;
    public final ImageBuilder b;
    /** The try blocks of the function being laid out. */
    public final List<BlockTable> blocks = new ArrayList<>();
    /** The address where the function being laid out starts. */
    public int start;
    public CompiledModule module;
    private boolean checked;

    public ModuleAsm(String name) {
        this(name, new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null)));
    }

    public ModuleAsm(String name, HostProcess process) {
        this.b = new ImageBuilder(name);
        this.process = process;
    }

    public static BigDecimal n(String value) {
        return new BigDecimal(value);
    }

    /**
     * valueOf(2) has scale 0, unlike n("2.0") with scale 1, which matters where results are
     * compared with equals.
     */
    public static BigDecimal n(long value) {
        return BigDecimal.valueOf(value);
    }

    public ModuleAsm op(int opcode, int operand) {
        b.op(opcode, operand);
        return this;
    }

    public ModuleAsm op(int opcode) {
        return op(opcode, 0);
    }

    /** An instruction whose operand is a constant of the image. */
    public ModuleAsm opc(int opcode, Object constant) {
        return op(opcode, b.constant(constant));
    }

    public ModuleAsm lit(Object value) {
        return opc(LIT, value);
    }

    public ModuleAsm local(int slot) {
        return op(LOCAL, slot);
    }

    /** Pushes locals 0 to count - 1. */
    public ModuleAsm locals(int count) {
        for (int i = 0; i < count; i++) {
            local(i);
        }
        return this;
    }

    /** Assigns the value that {@code value} pushes to local {@code slot}; a declaration brings it into scope. */
    public ModuleAsm assign(int slot, boolean declare, Runnable value) {
        // The target slot is pushed before the value.
        op(SLOT, slot);
        value.run();
        // The operand is slot + 1 when declaring, so 0 stays free for a plain assignment:
        // declaring slot 0 writes 1.
        return op(ASSIGN, declare ? slot + 1 : 0);
    }

    /** The next call runs checked (116 before the invoke). */
    private ModuleAsm checked() {
        checked = true;
        return this;
    }

    /** Sets the flags of a call of {@code argc} arguments and invokes it with the operand. */
    private ModuleAsm invoke(int argc, boolean keep, short kind, int operand) {
        // FLAGS carries the argument count, whether the result is kept and the call kind. INVOKE's
        // operand then means a Name constant (kind 2), a method index (kind 0) or a signature
        // constant (kinds 3 and 4).
        op(FLAGS, InstructionPacker.pack(argc, keep, kind));
        // The next invoke uses up the checked flag, placing CHECKED between FLAGS and INVOKE.
        if (checked) {
            op(CHECKED);
            checked = false;
        }
        return op(INVOKE, operand);
    }

    /** Calls a method of the value under the arguments by name (kind 2). */
    public ModuleAsm call(String name, int argc, boolean keep) {
        return invoke(argc, keep, InstructionPacker.KIND_2, b.constant(new Name(name)));
    }

    public ModuleAsm call(String name, int argc) {
        return call(name, argc, true);
    }

    /** Calls module method {@code index} (kind 0). */
    public ModuleAsm call(int index, int argc, boolean keep) {
        return invoke(argc, keep, InstructionPacker.KIND_0, index);
    }

    /** Calls a function of the global context by its signature (kind 4). */
    public ModuleAsm global(String name, int argc) {
        // Only MathMetaObject's methods are searched, by English name. An unknown name throws
        // IllegalArgumentException carrying the name.
        for (ICompileTimeMetaMethod m : MathMetaObject.INSTANCE.getMetaMethods()) {
            if (m.getQNames().getName(LangAlias.English).equals(name)) {
                return invoke(argc, true, InstructionPacker.KIND_4, b.constant(MetaSignatures.forMethod(m)));
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** new TYPE(the argc values on the stack) */
    public ModuleAsm create(Object type, int argc) {
        op(FLAGS, InstructionPacker.pack(argc, true, InstructionPacker.KIND_0));
        return opc(NEW, type);
    }

    /** One of the literal opcodes 140 set, 141 array, 142 map over the elements on the stack. */
    public ModuleAsm literal(int opcode, Object type, int count) {
        op(FLAGS, InstructionPacker.pack(count, true, InstructionPacker.KIND_0));
        return opc(opcode, type);
    }

    /** Reads a property of the value on the stack by name. */
    public ModuleAsm prop(String name) {
        return opc(PROP, new Name(name));
    }

    /** Pushes local[slot].name1.name2… */
    public ModuleAsm prop(int slot, String... names) {
        local(slot);
        for (String name : names) {
            prop(name);
        }
        return this;
    }

    /** Ends the function begun after the previous one with "return the value on the stack"; gives its index. */
    public int fn(String name, int locals, String... params) {
        return fn(name, Collections.emptySet(), locals, params);
    }

    public int fn(String name, Collection<IG5Type> returnTypes, int locals, String... params) {
        // The body must leave its result on the stack; RET_VAL takes it as the return value.
        op(RET_VAL);
        op(RETURN);
        int index = b.method(name, true, start, params, new Object[params.length], locals, returnTypes,
                Collections.emptyList(), blocks.toArray(new BlockTable[0]));
        blocks.clear();
        // The next function starts right after this one's RETURN.
        start = b.pc();
        return index;
    }

    /** A function of two parameters that returns {@code a OP b}. */
    public int binary(String name, int opcode) {
        local(0);
        local(1);
        op(opcode);
        return fn(name, 0, "a", "b");
    }

    /** Calls a function of the module, loaded into the process at the first call. */
    public Object run(String name, Object... args) {
        // Loaded once: functions laid out after the first run are not in the loaded module.
        if (module == null) {
            module = process.load(b);
        }
        return HostExample.invoke(module, name, process, args);
    }

    /** Loads the module into another host's process and calls a function there. */
    public Object run(HostProcess host, String name, Object... args) {
        // Loads the builder anew on each call, with whatever functions it has by then.
        return HostExample.invoke(host.load(b), name, host, args);
    }

    /** Runs function F(p0, …) of a module of its own, which returns what {@code body} pushes. */
    public Object eval(Consumer<ModuleAsm> body, Object... args) {
        // Each eval makes a module named F in the shared process, and loading it replaces the
        // position table of any earlier F.
        ModuleAsm a = new ModuleAsm("F", process);
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = "p" + i;
        }
        body.accept(a);
        a.fn("F", 0, params);
        return a.run("F", args);
    }

    private Object callOn(boolean checked, boolean keep, Object receiver, String method, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = receiver;
        System.arraycopy(args, 0, all, 1, args.length);
        return eval(a -> {
            // The receiver is local 0 and the arguments follow, so the receiver lies under the
            // arguments as a kind-2 call expects.
            a.locals(all.length);
            if (checked) {
                a.checked();
            }
            a.call(method, args.length, keep);
            // When the result is not kept, the function returns the receiver as it is after the
            // call.
            if (!keep) {
                a.local(0);
            }
        }, all);
    }

    /** {@code receiver.method(args)}: the result. */
    public Object method(Object receiver, String method, Object... args) {
        return callOn(false, true, receiver, method, args);
    }

    /** The same, checked at run time. */
    public Object checkedMethod(Object receiver, String method, Object... args) {
        return callOn(true, true, receiver, method, args);
    }

    /** {@code receiver.method(args)} as a statement: the receiver after the call. */
    public Object procedure(Object receiver, String method, Object... args) {
        return callOn(false, false, receiver, method, args);
    }

    /** A function of the global context over the arguments, checked or not. */
    public Object global(boolean checked, String function, Object... args) {
        return eval(a -> {
            a.locals(args.length);
            if (checked) {
                a.checked();
            }
            a.global(function, args.length);
        }, args);
    }

    /** {@code new type(args)}. */
    public Object newObject(Object type, Object... args) {
        return eval(a -> a.locals(args.length).create(type, args.length), args);
    }

    /** {@code type.name(args)}: a static method of the type, called by the signature a compiler gives it (kind 3). */
    public Object callStatic(IG5Type type, Collection<?> statics, String name, Object... args) {
        MetaSignatures.MetaSignature signature = statics.stream()
                .map(m -> MetaSignatures.forMeta((ICompileTimeMetaMethod) m, true))
                .filter(s -> s.name.endsWith("::" + name)).findFirst().orElseThrow();
        // The type literal goes under the arguments.
        return eval(a -> a.lit(type).locals(args.length).invoke(args.length, true, InstructionPacker.KIND_3,
                a.b.constant(signature)), args);
    }

    /** {@code value.name}: a property read. */
    public Object get(Object value, String name) {
        // The value is parameter p0, read from local 0.
        return eval(a -> a.local(0).prop(name), value);
    }
}
