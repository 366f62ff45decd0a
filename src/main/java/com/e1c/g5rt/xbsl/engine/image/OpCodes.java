/*
 * Defines numeric instruction codes in named groups with unassigned gaps between them, plus
 * helpers that pack a code into the low 8 bits of an int word with an operand in the bits above.
 * lowByte and highBits undo packWord, so each word carries one code and one operand.
 */
package com.e1c.g5rt.xbsl.engine.image;

public final class OpCodes {
    /**
     * Every code must stay within 0..255, because packWord keeps only the low 8 bits of the
     * opcode; a code of 256 would pack the same as OPCODE_NOP.
     */
    public static final short OPCODE_NOP = 0;
    public static final short OPCODE_RET = 1;
    public static final short OPCODE_CALLSTATIC = 2;
    public static final short OPCODE_CALLMETAPROPERTY_SMART = 3;
    public static final short OPCODE_CALLMETAMETHOD_SMART = 4;
    public static final short OPCODE_CALLMRVALUET = 5;
    public static final short OPCODE_CALLFUNCTIONWITHOUTARGUMENTS = 6;
    /**
     * Codes 7 to 17 form the load group; 18 and 19 are not assigned.
     */
    public static final short OPCODE_LOADTHIS = 7;
    public static final short OPCODE_LOADGLOBALS = 8;
    public static final short OPCODE_LOADLONG = 9;
    public static final short OPCODE_LOADLONG_0 = 10;
    public static final short OPCODE_LOADBOOL_TRUE = 11;
    public static final short OPCODE_LOADBOOL_FALSE = 12;
    public static final short OPCODE_LOADNULL = 13;
    public static final short OPCODE_LOADVARIABLE_SHORT = 14;
    public static final short OPCODE_LOADARGUMENT = 15;
    public static final short OPCODE_LOADSTRINGCONSTANT = 16;
    public static final short OPCODE_LOADATTRIBUTE_SHORT = 17;
    /**
     * The store and copy-value codes use 20 to 25, and 26 to 29 are unassigned before 30.
     */
    public static final short OPCODE_STOREVARIABLE = 20;
    public static final short OPCODE_STOREATTRIBUTE = 21;
    public static final short OPCODE_STOREATTRIBUTESAFE = 22;
    public static final short OPCODE_STOREATTRIBUTEALIAS = 23;
    public static final short OPCODE_COPYVALUE = 24;
    public static final short OPCODE_STOREATTRIBUTESAFEALIAS = 25;
    public static final short OPCODE_STOREGLOBALPROPERTY = 30;
    public static final short OPCODE_NEGATEBOOL = 31;
    public static final short OPCODE_NEGATE = 32;
    public static final short OPCODE_PLUS = 33;
    /**
     * Jumps use 40 and 41; the codes from 42 up to 48 are unassigned.
     */
    public static final short OPCODE_GOTO = 40;
    public static final short OPCODE_GOTOIFTRUE = 41;
    public static final short OPCODE_ASSERT = 49;
    public static final short OPCODE_CASTTO = 50;
    public static final short OPCODE_CASTTOSAFE = 51;
    public static final short OPCODE_CASTTOPRIMITIVE = 52;
    public static final short OPCODE_ISTYPEMATCH = 53;
    public static final short OPCODE_ASTYPEMATCH = 54;
    public static final short OPCODE_ASTYPEPRIMITIVE = 55;
    public static final short OPCODE_COPYOBJECT = 60;
    public static final short OPCODE_COPYSOURCEOBJECT = 61;
    public static final short OPCODE_COPYSOURCELIST = 62;
    public static final short OPCODE_COPYMAP = 63;
    public static final short OPCODE_CONDITIONAL = 64;
    public static final short OPCODE_CASETYPESWITHOUTASSIGNMENT = 65;
    /**
     * Groups from here on start at multiples of ten, which leaves room between them.
     */
    public static final short OPCODE_LAMBDA = 70;
    public static final short OPCODE_CLOSEUPANY = 71;
    public static final short OPCODE_CALLEXPERIMENTALFUNCTION = 80;
    public static final short OPCODE_DATE = 81;
    public static final short OPCODE_DATE_START = 82;
    public static final short OPCODE_DATE_END = 83;
    public static final short OPCODE_DATE_COMPLETION = 84;
    public static final short OPCODE_CALLSTRINGLITERALFUNCTION = 85;
    public static final short OPCODE_DEFERRED_INTERVAL = 90;
    public static final short OPCODE_DEFERRED_DATE = 91;
    public static final short OPCODE_DEFERRED_INTERVAL_ALTERED = 92;
    public static final short OPCODE_DEFERRED_DATE_ALTERED = 93;
    public static final short OPCODE_SHEDULE_SETUP = 94;
    public static final short OPCODE_NEWCOMPOSITIONCOMMAND = 100;
    public static final short OPCODE_ADDCOMPOSITIONSUBCOMMAND = 101;
    public static final short OPCODE_NEWCOMPOSITION = 102;
    public static final short OPCODE_CALLCOMPOSITIONCOMMAND = 103;
    public static final short OPCODE_EPON_NEW = 110;
    public static final short OPCODE_EPON_ATTRIBUTE = 111;
    public static final short OPCODE_EPON_GET_ID_VALUE = 112;
    public static final short OPCODE_EPON_GET_ID_TYPE = 113;
    public static final short OPCODE_EPON_GET_OBJECT_VALUE = 114;
    public static final short OPCODE_EPON_GET_OBJECT_TYPE_NAME = 115;
    public static final short OPCODE_EPON_GET_OBJECT_TYPE_NAMESPACE = 116;
    public static final short OPCODE_ANNOTATION_SETATTRIBUTE = 120;
    public static final short OPCODE_ANNOTATION_APPEND = 121;
    public static final short OPCODE_RESOURCES_VALUE = 130;
    public static final short OPCODE_RESOURCES_LANGUAGE = 131;
    public static final short OPCODE_INFO_NAMES_PRIMARY_NAME = 140;
    public static final short OPCODE_INFO_NAMES_PRIMARY_NAME_EN = 141;
    public static final short OPCODE_INFO_NAMES_NAME = 142;
    public static final short OPCODE_INTERFACE_QNAMES_IMPLEMENTATION_QNAME = 150;
    public static final short OPCODE_INTERFACE_QNAMES_DEFINITION_QNAME = 151;
    public static final short OPCODE_INTERFACE_IS_DATATYPE_SPLIT = 152;

    private OpCodes() {
    }

    /**
     * For example, 0x1234 gives 0x34.
     */
    public static short lowByte(int packed) {
        return (short) (packed & 255);
    }

    /**
     * The unsigned shift returns bits 8 and up without sign extension; 0x1234 gives 0x12.
     */
    public static int highBits(int packed) {
        return packed >>> 8;
    }

    /**
     * For example, packWord(OPCODE_GOTO, 3) = 3 * 256 + 40 = 808, and lowByte(808) = 40,
     * highBits(808) = 3. The shift drops the top 8 bits of high, so only operands below 2^24
     * survive the round trip.
     */
    public static int packWord(short opcode, int high) {
        return (high << 8) | (opcode & 255);
    }
}
