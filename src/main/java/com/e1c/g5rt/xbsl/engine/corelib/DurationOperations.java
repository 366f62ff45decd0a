package com.e1c.g5rt.xbsl.engine.corelib;

/**
 * Duration operations. The from factories take long counts, while arithmetic takes int operands.
 */
public interface DurationOperations<TDuration>
{
    TDuration fromDays(long days);

    TDuration fromHours(long hours);

    TDuration fromMinutes(long minutes);

    TDuration fromSeconds(long seconds);

    TDuration fromMillis(long millis);

    /**
     * The milliseconds argument is untyped (it may be Skipped), and the final flag makes the
     * duration negative.
     */
    TDuration createFromTimeFields(int hours, int minutes, int seconds, Object milliseconds, boolean negative);

    TDuration createDuration(int days, int hours, int minutes, int seconds, int millis, boolean negative);

    boolean isNegative(TDuration duration);

    boolean isZero(TDuration duration);

    boolean isPositive(TDuration duration);

    /**
     * The add methods combine a duration with an int count of units rather than with another
     * duration.
     */
    TDuration addDays(TDuration duration, int number);

    TDuration addHours(TDuration duration, int number);

    TDuration addMinutes(TDuration duration, int number);

    TDuration addSeconds(TDuration duration, int number);

    TDuration addMillis(TDuration duration, int number);

    /**
     * daysPart through millisPart return components as long values, alongside the separate
     * total getters toDays through toMillis.
     */
    long daysPart(TDuration duration);

    long hoursPart(TDuration duration);

    long minutesPart(TDuration duration);

    long secondsPart(TDuration duration);

    long millisPart(TDuration duration);

    long toSeconds(TDuration duration);

    long toMillis(TDuration duration);

    long toDays(TDuration duration);

    long toHours(TDuration duration);

    long toMinutes(TDuration duration);

    String toTimeString(TDuration duration);

    String toString(TDuration duration);
}
