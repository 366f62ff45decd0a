/*
 * Character classification and conversion over a character-type handle TChars, with each query
 * taking a String substring rather than a single char, so one call can test a whole code point.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import java.math.BigDecimal;

public interface CharsOperations<TChars>
{
    /**
     * Shared constants for common control characters; NO_BREAK_SPACE is U+00A0, which String.trim
     * does not remove.
     */
    public static final String NEWLINE         = "\n";
    public static final String TAB             = "\t";
    public static final String CARRIAGE_RETURN = "\r";
    public static final String NO_BREAK_SPACE  = "\u00A0";

    TChars getCharType();

    String fromNumber(TChars chars, BigDecimal number);

    int toCodePoint(TChars chars, String substring);

    boolean isDigit(TChars chars, String substring);

    boolean isLetter(TChars chars, String substring);

    boolean isLetterOrDigit(TChars chars, String substring);

    boolean isWhitespace(TChars chars, String substring);

    boolean isUpperCase(TChars left, String right);

    boolean isLowerCase(TChars chars, String pattern);
}
