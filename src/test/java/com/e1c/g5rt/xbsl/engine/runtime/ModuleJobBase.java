package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lays out the module of a job test instruction by instruction and runs its methods as the host does. */
abstract class ModuleJobBase {

    /** Opcodes: cases of ExecutionFrame.executeOpcode. */
    static final int LIT = 1, SLOT = 4, LOCAL = 5, FALSE = 10, TRUE = 11, UNDEF = 12, ASSIGN = 30, RET_VAL = 32,
            FLAGS = 40, INVOKE = 41, ADD = 50, SUB = 51, MUL = 52, POW = 53, DIV = 54, MOD = 55, EQ = 60, NE = 61,
            GT = 62, LT = 63, GE = 64, LE = 65, NEG = 70, NOT = 71, JUMP = 80, IF_FALSE = 81, AND = 83, OR = 84,
            RETURN = 120, NEW = 130, OWNER_REF = 24, OWNER_PROP = 25, PARTIAL = 6, METHOD_REF = 7, TYPE_REF = 8,
            VALUE_REF = 9, FUNC_ARGS = 16, CHECKED = 116, INIT_ARRAY = 141, PROP_REF = 20, PROP = 21, TRY = 100,
            CATCH = 101, LEAVE = 102, THROW = 103, IF_NOT_UNDEF = 115;

    final HostProcess process = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));
    final ImageBuilder b;
    /** The try blocks of the function being laid out. */
    final List<BlockTable> blocks = new ArrayList<>();
    int start;
    CompiledModule module;

    ModuleJobBase() {
        this(new ImageBuilder("Calc"));
    }

    ModuleJobBase(ImageBuilder b) {
        this.b = b;
    }

    static BigDecimal n(String value) {
        return new BigDecimal(value);
    }

    int op(int opcode, int operand) {
        return b.op(opcode, operand);
    }

    int op(int opcode) {
        return b.op(opcode, 0);
    }

    void lit(Object value) {
        op(LIT, b.constant(value));
    }

    /** new TYPE(the argc values on the stack) */
    void create(Object type, int argc) {
        op(FLAGS, InstructionPacker.pack(argc, true, InstructionPacker.KIND_0));
        op(NEW, b.constant(type));
    }

    /** Pushes local[slot].name1.name2… */
    void prop(int slot, String... names) {
        op(LOCAL, slot);
        for (String name : names) {
            op(PROP, b.constant(new Name(name)));
        }
    }

    /** Calls module method {@code index} (kind 0) with {@code argc} arguments. */
    void call(int index, int argc, boolean keep) {
        op(FLAGS, InstructionPacker.pack(argc, keep, InstructionPacker.KIND_0));
        op(INVOKE, index);
    }

    /** Assigns the value that {@code value} pushes to local {@code slot}; a declaration brings it into scope. */
    void assign(int slot, boolean declare, Runnable value) {
        op(SLOT, slot);
        value.run();
        op(ASSIGN, declare ? slot + 1 : 0);
    }

    /** Ends the function begun after the previous one with "return the value on the stack". */
    int fn(String name, int locals, String... params) {
        op(RET_VAL);
        op(RETURN);
        int index = b.method(name, true, start, params, new Object[params.length], locals, Collections.emptySet(),
                Collections.emptyList(), blocks.toArray(new BlockTable[0]));
        blocks.clear();
        start = b.pc();
        return index;
    }

    /** A function of two parameters that returns {@code a OP b}. */
    int binary(String name, int opcode) {
        op(LOCAL, 0);
        op(LOCAL, 1);
        op(opcode);
        return fn(name, 0, "a", "b");
    }

    Object run(String name, Object... args) {
        if (module == null) {
            module = process.load(b);
        }
        return HostExample.invoke(module, name, process, args);
    }
}
