/* Small working replacement of the outside class com.e1c.g5rt.types.utils.formatters.NumberG5Formatter, written from the engine's calls. */
package com.e1c.g5rt.types.utils.formatters;

import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers. The format "_" (or an empty one) is the default presentation: the plain decimal form without
 * trailing zeros. Any other format is a {@link DecimalFormat} pattern ("0" a digit, "#" an optional digit, "." the
 * decimal point, "," grouping), rounding half up.
 */
public final class NumberG5Formatter {

    public static final NumberG5Formatter INSTANCE = new NumberG5Formatter();

    private NumberG5Formatter() {
    }

    public String format(BigDecimal value, String pattern) {
        if (pattern == null || pattern.isEmpty() || pattern.equals("_")) {
            return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
        }
        DecimalFormat format;
        try {
            format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new IncorrectFormatStringException(pattern, e);
        }
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** The integer in the radix (2 to 36), upper-case digits; any other value or radix is an illegal argument. */
    public String convertNumberToRadix(BigDecimal value, int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("Radix " + radix + " is not in 2.." + Character.MAX_RADIX);
        }
        try {
            return value.toBigIntegerExact().toString(radix).toUpperCase(Locale.ROOT);
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Number " + value.toPlainString() + " is not an integer", e);
        }
    }
}
