/*
 * Implements single-character operations on strings: building a one-character string from a
 * numeric code, reading a character's code, and classifying the character as a digit, a letter,
 * whitespace or by case. Each query first demands a string of exactly one UTF-16 unit, and the
 * holder argument is never read.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.CharsG5Type;
import com.e1c.g5rt.xbsl.engine.corelib.CharsOperations;

import java.math.BigDecimal;

public final class CharHandler implements CharsOperations<CharHandler.CharTypeHolder> {
    public static final CharHandler INSTANCE = new CharHandler();

    private CharHandler() {
    }

    @Override
    public CharTypeHolder getCharType() {
        return CharTypeHolder.INSTANCE;
    }

    @Override
    public String fromNumber(CharTypeHolder holder, BigDecimal code) {
        try {
            // intValueExact rejects fractions and values beyond int, such as 65.5, and the catch
            // below reports them with the same out-of-interval message as the range check.
            int asInt = code.intValueExact();
            // The range is one UTF-16 code unit: 65 yields "A", while 0x1F600 is refused because a
            // supplementary character does not fit in a single char.
            if (asInt < 0 || asInt > 0xFFFF) {
                throw new IllegalArgumentBslException(
                        IMessageList.Messages.char_num_is_not_in_interval(code.toPlainString()));
            }
            return Character.toString((char) asInt);
        } catch (ArithmeticException e) {
            throw new IllegalArgumentBslException(
                    IMessageList.Messages.char_num_is_not_in_interval(code.toPlainString()), e);
        }
    }

    @Override
    public int toCodePoint(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        // Returns the UTF-16 unit value, so a lone surrogate yields its own value, not a full code
        // point.
        return str.charAt(0);
    }

    @Override
    public boolean isDigit(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        return Character.isDigit(str.charAt(0));
    }

    @Override
    public boolean isLetter(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        return Character.isLetter(str.charAt(0));
    }

    @Override
    public boolean isLetterOrDigit(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        // Uses isAlphabetic rather than isLetter. isAlphabetic also admits letter numbers, so this
        // can be true where isLetter is false.
        return Character.isDigit(str.charAt(0)) ||
                Character.isAlphabetic(str.charAt(0));
    }

    @Override
    public boolean isWhitespace(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        char ch = str.charAt(0);
        // Character.isWhitespace excludes these three no-break spaces, so they are added
        // explicitly.
        return Character.isWhitespace(ch) ||
                ch == '\u00A0'/*NBSP*/ || ch == '\u2007'/*FIGURE SPACE*/ || ch == '\u202F'/*NARROW NBSP*/;
    }

    @Override
    public boolean isUpperCase(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        return Character.isUpperCase(str.charAt(0));
    }

    @Override
    public boolean isLowerCase(CharTypeHolder unused, String str) {
        checkSingleChar(str);
        return Character.isLowerCase(str.charAt(0));
    }

    private static void checkSingleChar(String str) {
        // Length counts UTF-16 units, so both the empty string and a surrogate pair such as an
        // emoji fail here.
        if (str.length() != 1) {
            throw new IllegalArgumentBslException(IMessageList.Messages.expected_single_char_string());
        }
    }

    static final class CharTypeHolder implements IG5TypeHolder {
        public static final CharTypeHolder INSTANCE = new CharTypeHolder();

        @Override
        public IG5Type getG5Type() {
            return CharsG5Type.INSTANCE;
        }
    }
}
