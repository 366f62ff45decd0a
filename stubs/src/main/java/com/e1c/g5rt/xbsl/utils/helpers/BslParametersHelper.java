/* Small working replacement of the outside class com.e1c.g5rt.xbsl.utils.helpers.BslParametersHelper, written from the engine's calls. */
package com.e1c.g5rt.xbsl.utils.helpers;

import org.threeten.bp.LocalTime;

import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

/**
 * Conversions of script arguments for hand-written library functions; argPos is the 0-based argument position.
 */
public final class BslParametersHelper {
    public static int asInteger(Object value, int argPos) {
        return MetaUtils.asInt(value, argPos);
    }

    public static LocalTime asLocalTime(Object value, int argPos) {
        if (!(value instanceof LocalTime)) {
            throw new IllegalArgumentBslException("Аргумент " + (argPos + 1) + ": ожидается значение типа Время, передано \""
                + value + "\"");
        }
        return (LocalTime) value;
    }
}
