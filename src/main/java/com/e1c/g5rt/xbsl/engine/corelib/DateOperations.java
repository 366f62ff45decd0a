package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.LocalDateTime;

/**
 * Operations on calendar dates without a time of day. Year, month and day are passed as plain
 * ints.
 */
public interface DateOperations<TDate>
{
    /**
     * Converts an arbitrary object in the context of the process.
     */
    TDate fromObject(Object obj, IBslProcess process);

    TDate create(int year, int month, int day);

    TDate parse(String str);

    int getYear(TDate self);

    int getMonth(TDate self);

    int getDayOfMonth(TDate self);

    TDate addYears(TDate self, int years);

    TDate addMonths(TDate self, int months);

    TDate addDays(TDate self, int days);

    TDate addWeeks(TDate self, int weeks);

    /**
     * The direction is left untyped as Object.
     */
    TDate shiftToDayOfWeek(TDate self, DayOfWeekG5Enum dayOfWeek, Object direction);

    TDate addQuarters(TDate self, int quarters);

    TDate addHalfYears(TDate self, int halfYears);

    /**
     * toLocalDateTime and toStartOfDay both produce a LocalDateTime from the threeten backport,
     * not java.time.
     */
    LocalDateTime toLocalDateTime(TDate self);

    LocalDateTime toStartOfDay(TDate self);

    TDate beginOfYear(TDate self);

    TDate endOfYear(TDate self);

    TDate beginOfMonth(TDate self);

    TDate endOfMonth(TDate self);

    TDate beginOfWeek(TDate self);

    TDate endOfWeek(TDate self);

    int getDayOfYear(TDate self);

    DayOfWeekG5Enum getDayOfWeek(TDate self);

    String format(TDate self, String string, IBslProcess process);

    String formatDefault(TDate self, IBslProcess process);

    String toString(TDate self);
}
