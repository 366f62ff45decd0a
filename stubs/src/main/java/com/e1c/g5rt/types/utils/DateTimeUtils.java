/* Small working replacement of the outside class com.e1c.g5rt.types.utils.DateTimeUtils, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.OffsetDateTime;

/**
 * Parsing of ISO date and time text (a DateTimeException on bad text), and building durations.
 */
public final class DateTimeUtils {

    /** {@code 2024-01-31}. */
    public static LocalDate parseDate(String text) {
        return LocalDate.parse(text);
    }

    /** {@code 2024-01-31T10:20[:30[.123]]}, a space allowed for the T; a date alone is its start. */
    public static LocalDateTime parseDateTime(String text) {
        if (text.length() == 10) {
            return parseDate(text).atStartOfDay();
        }
        return LocalDateTime.parse(text.replaceFirst(" ", "T"));
    }

    /** {@code 10:20[:30[.123]]}. */
    public static LocalTime parseTime(String text) {
        return LocalTime.parse(text);
    }

    /** {@code 2024-01-31T10:20:30Z} or with an offset, {@code +03:00}. */
    public static Instant parseInstant(String text) {
        return text.endsWith("Z") ? Instant.parse(text) : OffsetDateTime.parse(text).toInstant();
    }

    public static Duration createDuration(int days, int hours, int minutes, int seconds, int millis) {
        return Duration.ofDays(days).plusHours(hours).plusMinutes(minutes).plusSeconds(seconds).plusMillis(millis);
    }
}
