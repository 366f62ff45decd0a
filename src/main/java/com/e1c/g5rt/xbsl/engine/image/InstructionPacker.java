/*
 * Packs an operand, a flag and a kind of 0..6 into one int: the kind in bits 0..2, the flag in bit
 * 3 and the operand from bit 4 up. For example, pack(5, true, KIND_2) = 80 | 8 | 2 = 90.
 */
package com.e1c.g5rt.xbsl.engine.image;

public final class InstructionPacker {
    public static final short KIND_0 = 0;
    public static final short KIND_1 = 1;
    public static final short KIND_2 = 2;
    public static final short KIND_3 = 3;
    public static final short KIND_4 = 4;
    public static final short KIND_5 = 5;
    public static final short KIND_6 = 6;

    public static int pack(int operand, boolean flag, short kind) {
        // The kind bound is checked only when assertions are enabled.
        assert kind <= KIND_6;
        return (operand << 4) | (short) (flag ? 1 : 0) << 3 | kind;
    }

    public static int unpackOperand(int packed) {
        return packed >>> 4;
    }

    public static boolean hasFlag(int packed) {
        return (short) (packed & 8) != 0;
    }

    public static short unpackKind(int packed) {
        return (short) (packed & 7);
    }
}
