/* Small working replacement of the outside class com.e1c.g5rt.utils.common.BigDecimalUtil, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers for the BigDecimal values behind the Number type.
 */
public final class BigDecimalUtil {
    /** Canonical form: no trailing zeros and no negative scale. */
    public static BigDecimal normalize(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return s.scale() < 0 ? s.setScale(0) : s;
    }

    /** Integer part (truncated toward zero). */
    public static BigDecimal intPart(BigDecimal v) {
        return normalize(v.setScale(0, RoundingMode.DOWN));
    }

    public static BigDecimal round(BigDecimal v, int scale, RoundingMode mode) {
        return normalize(v.setScale(scale, mode));
    }
}
