/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import java.math.BigDecimal;

import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;

/**
 * Conversions between script values and Java values for the generated dispatchers.
 */
public final class MetaUtils {
    /**
     * The script Number {@code value} as an int; {@code argPos} is the 0-based argument position for the error
     * message, -1 for an index operand.
     */
    public static int asInt(Object value, int argPos) {
        try {
            return toNumber(value, argPos).intValueExact();
        } catch (ArithmeticException e) {
            throw badInteger(value, argPos, e);
        }
    }

    /** The script Number {@code value} as a long, see {@link #asInt(Object, int)}. */
    public static long asLong(Object value, int argPos) {
        try {
            return toNumber(value, argPos).longValueExact();
        } catch (ArithmeticException e) {
            throw badInteger(value, argPos, e);
        }
    }

    /** A Java integer as a script Number. */
    public static Object asNum(long value) {
        return BigDecimal.valueOf(value);
    }

    public static Object nullToUndef(Object value) {
        return value == null ? UndefinedG5Type.VALUE_INSTANCE : value;
    }

    public static Object undefToNull(Object value) {
        return value == UndefinedG5Type.VALUE_INSTANCE ? null : value;
    }

    private static BigDecimal toNumber(Object value, int argPos) {
        if (!(value instanceof BigDecimal)) {
            throw badInteger(value, argPos, null);
        }
        return (BigDecimal) value;
    }

    private static IllegalArgumentBslException badInteger(Object value, int argPos, Throwable cause) {
        String where = argPos < 0 ? "Индекс" : "Аргумент " + (argPos + 1);
        return new IllegalArgumentBslException(where + ": ожидается целое число, передано \"" + value + "\"", cause);
    }
}
