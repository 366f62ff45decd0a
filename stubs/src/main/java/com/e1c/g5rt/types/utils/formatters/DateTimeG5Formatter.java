/* Small working replacement of the outside class com.e1c.g5rt.types.utils.formatters.DateTimeG5Formatter, written from the engine's calls. */
package com.e1c.g5rt.types.utils.formatters;

import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Locale;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

/**
 * Formats dates and times by {@link DateTimeFormatter} patterns (e.g. "dd.MM.yyyy HH:mm"), with month and day
 * names in the given language. An empty pattern gives the ISO form.
 */
public final class DateTimeG5Formatter {

    public static final DateTimeG5Formatter INSTANCE = new DateTimeG5Formatter();

    private static final Locale RUSSIAN = new Locale("ru");

    private DateTimeG5Formatter() {
    }

    public String format(LocalDate value, String pattern, LangAlias lang) {
        return apply(value, pattern, lang);
    }

    public String format(LocalDateTime value, String pattern, LangAlias lang) {
        return apply(value, pattern, lang);
    }

    public String format(LocalTime value, String pattern, LangAlias lang) {
        return apply(value, pattern, lang);
    }

    private static String apply(TemporalAccessor value, String pattern, LangAlias lang) {
        if (pattern == null || pattern.isEmpty()) {
            return value.toString();
        }
        try {
            return DateTimeFormatter.ofPattern(pattern, lang == LangAlias.English ? Locale.ENGLISH : RUSSIAN).format(value);
        } catch (IllegalArgumentException | DateTimeException e) {
            throw new IncorrectFormatStringException(pattern, e);
        }
    }
}
