/*
 * Script duration operations built on the threetenbp Duration type. It covers factories from a
 * single unit or from time fields, sign tests, unit additions that report overflow as a script
 * arithmetic error, truncated totals, component parts and hh:mm:ss text. The Object-typed
 * overrides at the bottom cast their argument to Duration and delegate to the typed overloads, so
 * a non-Duration argument fails with ClassCastException. The class holds no state and is reached
 * through the shared INSTANCE.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.DurationOperations;
import com.e1c.g5rt.xbsl.utils.helpers.BslParametersHelper;

import org.threeten.bp.Duration;

public final class DurationFunctions implements DurationOperations {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    static final DurationFunctions INSTANCE = new DurationFunctions();

    private DurationFunctions() {
    }

    @Override
    public Duration fromMillis(long number) {
        return Duration.ofMillis(number);
    }

    @Override
    public Duration fromSeconds(long number) {
        return Duration.ofSeconds(number);
    }

    @Override
    public Duration fromMinutes(long number) {
        return Duration.ofMinutes(number);
    }

    @Override
    public Duration fromHours(long number) {
        return Duration.ofHours(number);
    }

    @Override
    public Duration fromDays(long number) {
        return Duration.ofDays(number);
    }

    @Override
    public Duration createFromTimeFields(
        int hours,
        int minutes,
        int seconds,
        Object milliseconds,
        boolean negative) {
        // Skipped milliseconds become 0. Otherwise the value is converted by
        // BslParametersHelper.asInteger. Days are always 0 on this path.
        int millis = milliseconds == Skipped.INSTANCE ? 0 : BslParametersHelper.asInteger(milliseconds, 3);
        return createDuration(0, hours, minutes, seconds, millis, negative);
    }

    @Override
    public Duration createDuration(int days, int hours, int minutes, int seconds, int millis, boolean negative) {
        // Every unit must be zero or more, and the sign comes only from the negative flag. For
        // example, minus one hour is passed as hours 1 with negative true.
        if (days < 0 || hours < 0 || minutes < 0 || seconds < 0 || millis < 0) {
            throw new IllegalArgumentBslException(IMessageList.Messages.duration_has_negative_time_unit_value());
        }
        var duration = DateTimeUtils.createDuration(days, hours, minutes, seconds, millis);
        // Negation is applied to the magnitude built from the units, so days 1 with negative true
        // gives a negative duration of that magnitude.
        return negative ? duration.negated() : duration;
    }

    public boolean isZero(Duration duration) {
        return duration.isZero();
    }

    public boolean isPositive(Duration duration) {
        // Positive means strictly above zero, so a zero duration is neither positive nor negative.
        return !duration.isNegative() && !duration.isZero();
    }

    public boolean isNegative(Duration duration) {
        return duration.isNegative();
    }

    /**
     * Duration.plusDays throws ArithmeticException when the result exceeds the Duration range.
     * That exception is mapped to a script arithmetic error with the duration-overflow message.
     * The other add methods follow the same pattern for their units.
     */
    public Duration addDays(Duration duration, int number) {
        try {
            return duration.plusDays(number);
        } catch (ArithmeticException ex) {
            throw new ArithmeticBslException(IMessageList.Messages.duration_overflow());
        }
    }

    public Duration addHours(Duration duration, int number) {
        try {
            return duration.plusHours(number);
        } catch (ArithmeticException ex) {
            throw new ArithmeticBslException(IMessageList.Messages.duration_overflow());
        }
    }

    public Duration addMinutes(Duration duration, int number) {
        try {
            return duration.plusMinutes(number);
        } catch (ArithmeticException ex) {
            throw new ArithmeticBslException(IMessageList.Messages.duration_overflow());
        }
    }

    public Duration addSeconds(Duration duration, int number) {
        try {
            return duration.plusSeconds(number);
        } catch (ArithmeticException ex) {
            throw new ArithmeticBslException(IMessageList.Messages.duration_overflow());
        }
    }

    public Duration addMillis(Duration duration, int number) {
        try {
            return duration.plusMillis(number);
        } catch (ArithmeticException ex) {
            throw new ArithmeticBslException(IMessageList.Messages.duration_overflow());
        }
    }

    public long toDays(Duration duration) {
        // Totals truncate toward zero by long division of toMillis, so 36 hours gives 1 and minus
        // 36 hours gives -1. toMillis itself throws ArithmeticException when the millisecond count
        // does not fit in a long.
        return duration.toMillis() / (24 * 3600 * 1000);
    }

    public long toHours(Duration duration) {
        return duration.toMillis() / (3600 * 1000);
    }

    public long toMinutes(Duration duration) {
        return duration.toMillis() / (60 * 1000);
    }

    public long toSeconds(Duration duration) {
        return duration.toMillis() / (1000);
    }

    public long toMillis(Duration duration) {
        return duration.toMillis();
    }

    /**
     * Parts are taken from getSeconds. Duration stores a negative value as negative seconds plus
     * non-negative nanos, so minus 1.5 seconds has seconds -2 and nanos 500000000. That gives
     * secondsPart -2 and millisPart 500.
     */
    public long daysPart(Duration duration) {
        return duration.getSeconds() / (24 * 3600);
    }

    public long hoursPart(Duration duration) {
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second. 90061 % 86400 = 3661,
        // and 3661 / 3600 = 1 hour.
        return (duration.getSeconds() % (24 * 3600)) / 3600;
    }

    public long minutesPart(Duration duration) {
        return (duration.getSeconds() % 3600) / 60;
    }

    public long secondsPart(Duration duration) {
        return duration.getSeconds() % 60;
    }

    public long millisPart(Duration duration) {
        // getNano is always between 0 and 999999999, so this part stays between 0 and 999, even
        // for negative durations.
        return duration.getNano() / 1000_000;
    }

    public String toTimeString(Duration duration) {
        // format as hhh:mm:ss.mmm -> removing milliseconds part
        var res = formatTime(duration);
        // formatTime always ends with a dot and three millisecond digits, so cutting four
        // characters leaves hh:mm:ss.
        res = res.substring(0, res.length() - 4);
        // A negative duration shorter than one second turns into "-00:00:00" once milliseconds are
        // cut. For example, -500 ms gives "-00:00:00.500", then "-00:00:00", which is normalized
        // to unsigned "00:00:00".
        if (res.equals("-00:00:00")) {
            res = "00:00:00";
        }
        return res;
    }

    public String formatTime(Duration duration) {
        // Zero returns the fixed form at once.
        if (duration.isZero()) {
            return "00:00:00.000";
        }

        // Every component comes from the millisecond total. For negatives, each quotient and
        // remainder is zero or negative, and padNumber drops the sign, which is written once in
        // front. Example: -3723004 ms gives hour -1, min -2, sec -3, ms -4, so the result is
        // "-01:02:03.004".
        var totalMillis = duration.toMillis();

        final var day = totalMillis / (1000 * 60 * 60 * 24);
        totalMillis %= (1000 * 60 * 60 * 24);
        var hour = totalMillis / (1000 * 60 * 60);
        // Days are folded into hours, so the hour field is not limited to 0 to 23. 50 hours prints
        // "50:00:00.000", and 100 hours prints three hour digits.
        hour += day * 24;
        totalMillis %= (1000 * 60 * 60);

        final var min = totalMillis / (1000 * 60);
        totalMillis %= (1000 * 60);

        final var sec = totalMillis / 1000;
        totalMillis %= 1000;

        final var ms = totalMillis;

        var sign = (duration.isNegative() ? "-" : "");

        return sign + padNumber(hour, 2) + ":" + padNumber(min, 2) + ":" + padNumber(sec, 2) + "." + padNumber(ms, 3);
    }

    private static String padNumber(long number, int suffixLen) {
        // Zero-pads the absolute value to at least suffixLen digits. Longer numbers are kept whole
        // and are not cut.
        return String.format("%0" + suffixLen + "d", Math.abs(number));
    }

    /**
     * toString gives the full form with milliseconds, while toTimeString below drops them.
     */
    @Override
    public String toString(Object duration) {
        return formatTime((Duration) duration);
    }

    @Override
    public String toTimeString(Object duration) {
        return toTimeString((Duration) duration);
    }

    @Override
    public long millisPart(Object duration) {
        return millisPart((Duration) duration);
    }

    @Override
    public long secondsPart(Object duration) {
        return secondsPart((Duration) duration);
    }

    @Override
    public long minutesPart(Object duration) {
        return minutesPart((Duration) duration);
    }

    @Override
    public long hoursPart(Object duration) {
        return hoursPart((Duration) duration);
    }

    @Override
    public long daysPart(Object duration) {
        return daysPart((Duration) duration);
    }

    @Override
    public long toMillis(Object duration) {
        return toMillis((Duration) duration);
    }

    @Override
    public long toSeconds(Object duration) {
        return toSeconds((Duration) duration);
    }

    @Override
    public long toMinutes(Object duration) {
        return toMinutes((Duration) duration);
    }

    @Override
    public long toHours(Object duration) {
        return toHours((Duration) duration);
    }

    @Override
    public long toDays(Object duration) {
        return toDays((Duration) duration);
    }

    @Override
    public Object addMillis(Object duration, int number) {
        return addMillis((Duration) duration, number);
    }

    @Override
    public Object addSeconds(Object duration, int number) {
        return addSeconds((Duration) duration, number);
    }

    @Override
    public Object addMinutes(Object duration, int number) {
        return addMinutes((Duration) duration, number);
    }

    @Override
    public Object addHours(Object duration, int number) {
        return addHours((Duration) duration, number);
    }

    @Override
    public Object addDays(Object duration, int number) {
        return addDays((Duration) duration, number);
    }

    @Override
    public boolean isNegative(Object duration) {
        return isNegative((Duration) duration);
    }

    @Override
    public boolean isPositive(Object duration) {
        return isPositive((Duration) duration);
    }

    @Override
    public boolean isZero(Object duration) {
        return isZero((Duration) duration);
    }

}
