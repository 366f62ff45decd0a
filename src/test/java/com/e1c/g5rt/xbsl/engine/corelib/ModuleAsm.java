package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.util.Collection;
import java.util.Collections;

/** A small assembler of module functions for the corelib job tests, over the example host's ImageBuilder. */
final class ModuleAsm {

    final ImageBuilder b;
    static final HostProcess PROCESS = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));
    private int start;
    private CompiledModule module;

    ModuleAsm(String name) {
        b = new ImageBuilder(name);
    }

    ModuleAsm op(int opcode, int operand) {
        b.op(opcode, operand);
        return this;
    }

    /** Pushes a constant (1 loadLiteral). */
    ModuleAsm lit(Object value) {
        return op(1, b.constant(value));
    }

    /** Pushes a local (5 loadLocal). */
    ModuleAsm local(int slot) {
        return op(5, slot);
    }

    /** Calls a method of the value under the arguments by name (40, 41 kind 2), keeping the result or not. */
    ModuleAsm call(String name, int argc, boolean keep) {
        op(40, InstructionPacker.pack(argc, keep, InstructionPacker.KIND_2));
        return op(41, b.constant(new Name(name)));
    }

    ModuleAsm call(String name, int argc) {
        return call(name, argc, true);
    }

    /** Reads a property by name (21). */
    ModuleAsm prop(String name) {
        return op(21, b.constant(new Name(name)));
    }

    /** Creates an object of the type from the arguments on the stack (130). */
    ModuleAsm create(Object type, int argc) {
        op(40, InstructionPacker.pack(argc, true, InstructionPacker.KIND_0));
        return op(130, b.constant(type));
    }

    /** One of the literal opcodes 140..142 over the elements on the stack. */
    ModuleAsm literal(int opcode, Object type, int count) {
        op(40, InstructionPacker.pack(count, true, InstructionPacker.KIND_0));
        return op(opcode, b.constant(type));
    }

    /** Ends the function begun after the previous one: returns the value on the stack. */
    ModuleAsm fn(String name, int locals, String... params) {
        return fn(name, Collections.emptySet(), locals, params);
    }

    ModuleAsm fn(String name, Collection<IG5Type> returnTypes, int locals, String... params) {
        op(32, 0).op(120, 0);
        b.method(name, true, start, params, new Object[params.length], locals, returnTypes, Collections.emptyList());
        start = b.pc();
        return this;
    }

    Object run(String name, Object... args) {
        if (module == null) {
            module = PROCESS.load(b);
        }
        return HostExample.invoke(module, name, PROCESS, args);
    }

    /**
     * Calls a method of the receiver from a module of its own and gives the result or, when
     * {@code keep} is false, the receiver after the call.
     */
    static Object callOn(boolean keep, Object receiver, String name, Object... args) {
        ModuleAsm m = new ModuleAsm("Call");
        String[] params = new String[args.length + 1];
        for (int i = 0; i < params.length; i++) {
            m.local(i);
            params[i] = "p" + i;
        }
        m.call(name, args.length, keep);
        if (!keep) {
            m.local(0);
        }
        Object[] all = new Object[params.length];
        all[0] = receiver;
        System.arraycopy(args, 0, all, 1, args.length);
        return m.fn("F", 0, params).run("F", all);
    }
}
