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

    TDuration fromMilliseconds(long millis);

    /**
     * The seconds argument is untyped, and the final flag is a boolean even though it is named
     * millis.
     */
    TDuration create(int days, int hours, int minutes, Object seconds, boolean millis);

    TDuration createFromTime(int hours, int minutes, int seconds, int millisecond, int microsecond, boolean seconds2);

    boolean isNegative(TDuration duration);

    boolean isZero(TDuration duration);

    boolean isPositive(TDuration duration);

    /**
     * multiply, add and subtract combine a duration with an int operand rather than with another
     * duration.
     */
    TDuration multiply(TDuration duration, int number);

    TDuration add(TDuration duration, int number);

    TDuration subtract(TDuration duration, int number);

    TDuration multiplyBy(TDuration duration, int number);

    TDuration divideBy(TDuration duration, int number);

    /**
     * getDays through getNanoseconds return components as long values, alongside the separate
     * total getters.
     */
    long getDays(TDuration duration);

    long getHours(TDuration duration);

    long getMinutes(TDuration duration);

    long getSeconds(TDuration duration);

    long getMilliseconds(TDuration duration);

    long getMicroseconds(TDuration duration);

    long getNanoseconds(TDuration duration);

    long getTotalDays(TDuration duration);

    long getTotalHours(TDuration duration);

    long getTotalMinutes(TDuration duration);

    String format(TDuration duration);

    String toString(TDuration duration);
}
