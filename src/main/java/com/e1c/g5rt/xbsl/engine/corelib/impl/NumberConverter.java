/*
 * Parses, rounds, truncates and formats script numbers held as BigDecimal, and maps library
 * exceptions to script exceptions. Parsing and toString both pass values through
 * BigDecimalUtil.normalize. Formatting goes through NumberG5Formatter, and format uses the fixed
 * pattern "_". Rounding maps the script rounding-mode enum to java.math.RoundingMode by name
 * before delegating to BigDecimalUtil. The Object-typed overrides cast to BigDecimal and call the
 * typed versions.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.types.utils.formatters.NumberG5Formatter;
import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;
import com.e1c.g5rt.utils.common.BigDecimalUtil;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.NumberOperations;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number Parse and formatting functions.
 */
public final class NumberConverter implements NumberOperations {

    /**
     * Shared instance; the class keeps no fields, so one object serves all callers.
     */
    public static final NumberConverter INSTANCE = new NumberConverter();

    public BigDecimal parseNumber(String s) {
        try {
            // Input is not trimmed, and BigDecimal(String) rejects surrounding spaces, so " 5"
            // raises the script format error. Exponent forms such as "1.5E3" are accepted.
            return BigDecimalUtil.normalize(new BigDecimal(s));
        } catch (NumberFormatException ex) {
            throw new IllegalFormatBslException(
                    com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages.cant_convert_to_number(s), ex);
        }
    }

    public BigDecimal intPart(BigDecimal n) {
        return BigDecimalUtil.intPart(n);
    }

    public String formatNumber(BigDecimal value, IBslProcess process) {
        // Default formatting is the pattern "_" handed to formatWithPattern.
        return formatWithPattern(value, "_", process);
    }

    public String formatWithPattern(BigDecimal value, final String pattern, IBslProcess process) {
        try {
            return NumberG5Formatter.INSTANCE.format(value, pattern);
        } catch (IncorrectFormatStringException ex) {
            throw new IllegalFormatBslException(ex.getMessage());
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentBslException(ex.getMessage());
        }
    }

    public BigDecimal round(BigDecimal value, final RoundingModeEnum roundingMode) {
        // Rounds to scale 0, that is to a whole number, under the given mode.
        return roundToScale(value, 0, roundingMode);
    }

    public BigDecimal roundToScale(BigDecimal value, final int scale, final RoundingModeEnum roundingMode) {
        final RoundingMode mode;
        try {
            // The script enum is matched to RoundingMode by its toString text, so its constant
            // names must equal RoundingMode names such as HALF_UP. Any other name leads to the
            // error below.
            mode = RoundingMode.valueOf(roundingMode.toString());
        } catch (IllegalArgumentException ex) {
            // The message reports the mode's Russian name, and this throws plain
            // IllegalArgumentException rather than a script exception type.
            throw new IllegalArgumentException(com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages
                    .invalid_or_unsupported_rounding_mode__0(roundingMode.getName().ru()));
        }
        return BigDecimalUtil.round(value, scale, mode);
    }

    public String toString(BigDecimal value) {
        // toPlainString writes no exponent. For example, a value with unscaled 1 and scale -3
        // prints as 1000, not 1E+3.
        return BigDecimalUtil.normalize(value).toPlainString();
    }

    public String toFixedString(BigDecimal value, final int n) {
        try {
            // The formatter's convertNumberToRadix does the work with n as its argument, and its
            // IllegalArgumentException becomes the script argument error.
            return NumberG5Formatter.INSTANCE.convertNumberToRadix(value, n);
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentBslException(ex.getMessage());
        }
    }

    @Override
    public String toString(Object value) {
        return toString((BigDecimal) value);
    }

    @Override
    public String formatWithPattern(Object value, String pattern, IBslProcess process) {
        return formatWithPattern((BigDecimal) value, pattern, process);
    }

    @Override
    public String format(Object value, IBslProcess process) {
        return formatNumber((BigDecimal) value, process);
    }

    @Override
    public String toFixedString(Object value, int n) {
        return toFixedString((BigDecimal) value, n);
    }

    @Override
    public Object roundToScale(Object value, int scale, RoundingModeEnum roundingMode) {
        return roundToScale((BigDecimal) value, scale, roundingMode);
    }

    @Override
    public Object round(Object value, RoundingModeEnum roundingMode) {
        return round((BigDecimal) value, roundingMode);
    }

    @Override
    public Object intPart(Object value) {
        return intPart((BigDecimal) value);
    }

    @Override
    public Object parse(String s) {
        return parseNumber(s);
    }

}
