/*
 * Calendar-date operations over a representation TDate: building a date from an arbitrary object,
 * from year, month and day, or from a string; reading and replacing single fields; adding years,
 * months or days; finding a weekday; moving to period boundaries; and formatting. Most modifiers
 * return a TDate, but startOfDay and endOfDay return a threeten-backport LocalDateTime.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.LocalDateTime;

public interface DateOperations<TDate>
{
    /**
     * The process is passed so that conversion of an arbitrary object can depend on the running
     * context.
     */
    TDate toDate(Object obj, IBslProcess process);

    TDate create(int year, int month, int day);

    TDate parse(String str);

    int extractYear(TDate self);

    int extractMonth(TDate self);

    int extractDay(TDate self);

    TDate addYears(TDate self, int years);

    TDate addMonths(TDate self, int months);

    TDate addDays(TDate self, int days);

    TDate setYear(TDate self, int year);

    /**
     * The first day of the week is left untyped as Object.
     */
    TDate findWeekday(TDate self, DayOfWeekG5Enum dayOfWeek, Object firstDayOfWeek);

    TDate setMonth(TDate self, int month);

    TDate setDay(TDate self, int day);

    /**
     * startOfDay and endOfDay both produce a LocalDateTime from the threeten backport,
     * not java.time.
     */
    LocalDateTime startOfDay(TDate self);

    LocalDateTime endOfDay(TDate self);

    TDate startOfMonth(TDate self);

    TDate endOfMonth(TDate self);

    TDate startOfQuarter(TDate self);

    TDate endOfQuarter(TDate self);

    TDate startOfYear(TDate self);

    TDate endOfYear(TDate self);

    int extractDayOfYear(TDate self);

    DayOfWeekG5Enum toDayOfWeek(TDate self);

    /**
     * formatDate applies an explicit format string, while formatDefault needs only the process;
     * toString takes no process at all.
     */
    String formatDate(TDate self, String string, IBslProcess process);

    String formatDefault(TDate self, IBslProcess process);

    String toString(TDate self);
}
