/*
 * Date-and-time operations over a representation TDateTime, down to the millisecond. A value can
 * be built from an object, a string, date parts, all seven parts or a LocalDate plus a time, then
 * read field by field, moved to the start or end of a second, minute, hour, day, month, quarter or
 * year, shifted by a count of any unit, or given a single new field. Conversion to an Instant
 * takes a ZoneId, and both formatting overloads take the process.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

public interface DateTimeOperations<TDateTime>
{
    TDateTime fromObject(Object obj, IBslProcess process);

    TDateTime parse(String str);

    /**
     * The date-only counterpart of the seven-argument create.
     */
    TDateTime createFromDate(int year, int month, int day);

    TDateTime create(int year, int month, int day, int hour, int minute, int second, int millisecond);

    /**
     * Only the date half is typed, as a threeten LocalDate; the time half arrives as an untyped
     * Object.
     */
    TDateTime combine(LocalDate date, Object time);

    int getDayOfYear(TDateTime self);

    DayOfWeekG5Enum getWeekday(TDateTime self);

    TDateTime beginOfDay(TDateTime self);

    TDateTime endOfDay(TDateTime self);

    TDateTime beginOfHour(TDateTime self);

    TDateTime endOfHour(TDateTime self);

    TDateTime beginOfMinute(TDateTime self);

    TDateTime endOfMinute(TDateTime self);

    /**
     * Serves as the start-of-second operation, paired with endOfSecond.
     */
    TDateTime truncateToSecond(TDateTime self);

    TDateTime endOfSecond(TDateTime self);

    TDateTime beginOfMonth(TDateTime self);

    TDateTime endOfMonth(TDateTime self);

    TDateTime beginOfQuarter(TDateTime self);

    TDateTime endOfQuarter(TDateTime self);

    TDateTime beginOfYear(TDateTime self);

    TDateTime endOfYear(TDateTime self);

    TDateTime addYears(TDateTime self, int years);

    TDateTime addMonths(TDateTime self, int months);

    TDateTime addDays(TDateTime self, int days);

    TDateTime addHours(TDateTime self, int hours);

    TDateTime addMinutes(TDateTime self, int minutes);

    TDateTime addSeconds(TDateTime self, int seconds);

    TDateTime addMilliseconds(TDateTime self, int milliseconds);

    /**
     * The set methods take the new value of one field as an int and keep the other fields.
     */
    TDateTime setHour(TDateTime self, int hour);

    TDateTime setMinute(TDateTime self, int minute);

    TDateTime setSecond(TDateTime self, int second);

    TDateTime setMilliseconds(TDateTime self, int milliseconds);

    TDateTime setYear(TDateTime self, int year);

    TDateTime setMonth(TDateTime self, int month);

    TDateTime setDay(TDateTime self, int day);

    /**
     * The first day of the week is left untyped as Object.
     */
    TDateTime ofWeekday(TDateTime self, DayOfWeekG5Enum dayOfWeek, Object firstDayOfWeek);

    /**
     * The zone is an explicit argument, so the caller decides which zone the local fields are read
     * in.
     */
    Instant toInstant(TDateTime self, ZoneId zoneId);

    int getYear(TDateTime self);

    int getMonth(TDateTime self);

    int getDay(TDateTime self);

    int getHour(TDateTime self);

    int getMinute(TDateTime self);

    int getSecond(TDateTime self);

    int getMillisecond(TDateTime self);

    /**
     * getDate and getTime split the value into threeten LocalDate and LocalTime; LocalDate is also
     * the date type that combine accepts.
     */
    LocalDate getDate(TDateTime self);

    LocalTime getTime(TDateTime self);

    /**
     * One overload takes an explicit format string, and the other formats from the value and the
     * process alone.
     */
    String format(TDateTime self, String string, IBslProcess process);

    String format(TDateTime self, IBslProcess process);

    String toString(TDateTime self);
}
