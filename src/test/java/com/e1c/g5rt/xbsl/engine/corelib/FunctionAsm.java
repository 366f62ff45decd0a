package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;

/** Assembles module functions for the number and type job tests, over the example host's ImageBuilder. */
final class FunctionAsm {

    final ImageBuilder b = new ImageBuilder("Jobs");
    final HostProcess process = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));
    private boolean checked;
    private int start;
    private CompiledModule module;

    FunctionAsm op(int opcode, int operand) {
        b.op(opcode, operand);
        return this;
    }

    /** An instruction whose operand is a constant of the image. */
    FunctionAsm opc(int opcode, Object constant) {
        return op(opcode, b.constant(constant));
    }

    FunctionAsm lit(Object value) {
        return opc(1, value);
    }

    FunctionAsm local(int slot) {
        return op(5, slot);
    }

    /** Assigns the value pushed by {@code value} to a local (4 loadLocalSlot, 30 assign). */
    FunctionAsm set(int slot, Runnable value) {
        op(4, slot);
        value.run();
        return op(30, slot + 1);
    }

    /** The next call runs checked (116 nestedCall before the invoke). */
    FunctionAsm checked() {
        checked = true;
        return this;
    }

    private FunctionAsm invoke(int argc, short kind, Object id) {
        op(40, InstructionPacker.pack(argc, true, kind));
        if (checked) {
            op(116, 0);
            checked = false;
        }
        return opc(41, id);
    }

    /** Calls a method of the value under the arguments by name (kind 2). */
    FunctionAsm call(String name, int argc) {
        return invoke(argc, InstructionPacker.KIND_2, new Name(name));
    }

    /** Calls a function of the global context by its signature (kind 4). */
    FunctionAsm global(String name, int argc) {
        for (ICompileTimeMetaMethod m : MathMetaObject.INSTANCE.getMetaMethods()) {
            if (m.getQNames().getName(LangAlias.English).equals(name)) {
                return invoke(argc, InstructionPacker.KIND_4, MetaSignatures.forMethod(m));
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Creates an object of the type from the arguments on the stack (130). */
    FunctionAsm create(Object type, int argc) {
        op(40, InstructionPacker.pack(argc, true, InstructionPacker.KIND_0));
        return opc(130, type);
    }

    /** Reads a property by name (21). */
    FunctionAsm prop(String name) {
        return opc(21, new Name(name));
    }

    /** Ends the function begun after the previous one: returns the value on the stack. */
    FunctionAsm fn(String name, int locals, String... params) {
        op(32, 0).op(120, 0);
        b.function(name, start, locals, params);
        start = b.pc();
        return this;
    }

    Object run(String name, Object... args) {
        if (module == null) {
            module = process.load(b);
        }
        return HostExample.invoke(module, name, process, args);
    }

    /** A module function F(p0, ..., pn) that returns the result of {@code body} over its parameters. */
    static Object eval(java.util.function.Consumer<FunctionAsm> body, Object... args) {
        FunctionAsm a = new FunctionAsm();
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = "p" + i;
        }
        body.accept(a);
        return a.fn("F", 0, params).run("F", args);
    }

    /** {@code receiver.method(args)} from a module, checked or not. */
    private static Object call(boolean checked, Object receiver, String method, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = receiver;
        System.arraycopy(args, 0, all, 1, args.length);
        return eval(a -> {
            for (int i = 0; i < all.length; i++) {
                a.local(i);
            }
            if (checked) {
                a.checked();
            }
            a.call(method, args.length);
        }, all);
    }

    static Object method(Object receiver, String method, Object... args) {
        return call(false, receiver, method, args);
    }

    static Object checkedMethod(Object receiver, String method, Object... args) {
        return call(true, receiver, method, args);
    }

    /** A global function of the module's global context over the arguments. */
    static Object global(boolean checked, String function, Object... args) {
        return eval(a -> {
            for (int i = 0; i < args.length; i++) {
                a.local(i);
            }
            if (checked) {
                a.checked();
            }
            a.global(function, args.length);
        }, args);
    }
}
