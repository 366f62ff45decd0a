/*
 * Implements the scripting runtime's date-only operations on LocalDate values. These cover
 * creating and parsing dates, reading and replacing fields, adding periods, finding period
 * boundaries, locating a weekday and formatting. The class keeps no state: callers use the single
 * shared INSTANCE. Creating, parsing and setting the year check only the lower bound
 * DateG5Type.MIN_VALUE. Library DateTimeException failures are rethrown as script-level argument
 * or format exceptions carrying localized messages.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.types.utils.formatters.DateTimeG5Formatter;
import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.DateOperations;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

final class DateLibImpl implements DateOperations<LocalDate> {
    /**
     * Sole instance; the private constructor prevents others, and the lack of fields lets it be
     * shared freely.
     */
    static final DateLibImpl INSTANCE = new DateLibImpl();

    private DateLibImpl() {
    }

    @Override
    public LocalDate toDate(Object zoneIdOrAlias, IBslProcess process) {
        // The argument may be a zone id or an alias; the current date is taken in that zone, so
        // the result depends on the zone.
        var zoneId = ZoneIdUtil.resolveZone(zoneIdOrAlias, process);
        return ZoneIdUtil.getCurrentDateTime(zoneId).toLocalDate();
    }

    @Override
    public LocalDate create(int year, int month, int day) {
        try {
            // LocalDate.of throws for impossible fields such as month 13 or day 31 in April; that
            // case gets the cause attached, while a valid date below the minimum gets none.
            var date = LocalDate.of(year, month, day);
            if (isInBounds(date)) {
                return date;
            }
        } catch (DateTimeException e) {
            throw dateInitError(e);
        }
        throw dateInitError(null);
    }

    @Override
    public LocalDate parse(String dateValue) {
        try {
            // A null dateValue fails here with NullPointerException rather than a conversion
            // error; surrounding whitespace is ignored.
            LocalDate date = DateTimeUtils.parseDate(dateValue.trim());
            if (isInBounds(date)) {
                return date;
            }
        } catch (DateTimeException e) {
            throw cantConvertError(dateValue, e);
        }
        throw cantConvertError(dateValue, null);
    }

    @Override
    public int extractYear(LocalDate self) {
        return self.getYear();
    }

    @Override
    public int extractMonth(LocalDate self) {
        return self.getMonthValue();
    }

    @Override
    public int extractDay(LocalDate self) {
        return self.getDayOfMonth();
    }

    @Override
    public LocalDate addYears(LocalDate self, int years) {
        return self.plusYears(years);
    }

    @Override
    public LocalDate addMonths(LocalDate self, int months) {
        // plusMonths clamps to the month's last valid day, so the 31st plus one month lands on the
        // 28th, 29th or 30th.
        return self.plusMonths(months);
    }

    @Override
    public LocalDate addDays(LocalDate self, int days) {
        return self.plusDays(days);
    }

    @Override
    public LocalDate setYear(LocalDate self, int year) {
        try {
            // withYear moves 29 February to 28 February in a non-leap year instead of failing.
            LocalDate newDate = self.withYear(year);
            if (isInBounds(newDate)) {
                return newDate;
            }
        } catch (DateTimeException e) {
            throw new IllegalArgumentBslException(IMessageList.Messages.date_invalid_value_or_out_of_bounds(), e);
        }
        throw new IllegalArgumentBslException(IMessageList.Messages.date_out_of_bounds());
    }

    @Override
    public LocalDate findWeekday(LocalDate self, DayOfWeekG5Enum weekday, Object firstDayOfWeek) {
        DayOfWeekG5Enum firstDay =
            firstDayOfWeek instanceof DayOfWeekG5Enum firstDayOfWeekEnt
                ? firstDayOfWeekEnt
                : DayOfWeekG5Enum.MONDAY;
        final LocalDate result;

        var selfWeekday = self.getDayOfWeek();
        // Ordinals of the script enum and the Java DayOfWeek are compared directly; on a match the
        // date itself is returned without applying the week rule.
        if (selfWeekday.ordinal() == weekday.ordinal()) {
            result = self;
        } else {
            // Java DayOfWeek ordinal 0 is Monday, so this is the Monday of self's week and result
            // lies 0 to 6 days after it.
            LocalDate weekStart = self.minusDays(selfWeekday.ordinal());
            result = weekStart.plusDays(weekday.ordinal());

            // A day on or after the start of the next week is moved back by one week; but when self
            // is already in that next week, a day before its start is moved on by one week.
            LocalDate nextWeekStart = weekStart.plusDays(
                firstDay.ordinal() > 0
                    ? firstDay.ordinal()
                    : 7L
            );
            // Example with first-day ordinal 2: self with ordinal 3 is on or after Monday+2, so a
            // target with ordinal 0 (Monday+0) becomes Monday+7; with self at ordinal 1 a target
            // with ordinal 4 becomes Monday+4-7.
            if (self.compareTo(nextWeekStart) >= 0) {
                return result.compareTo(nextWeekStart) >= 0 ? result : result.plusDays(7L);
            }
            if (result.compareTo(nextWeekStart) >= 0) {
                return result.minusDays(7L);
            }
        }
        return result;
    }

    @Override
    public LocalDate setMonth(LocalDate self, int month) {
        try {
            // withMonth clamps the day, for example the 31st set to a 30-day month gives the 30th;
            // only an invalid month throws.
            return self.withMonth(month);
        } catch (DateTimeException e) {
            throw new IllegalArgumentBslException(IMessageList.Messages.date_invalid_value_or_out_of_bounds(), e);
        }
    }

    @Override
    public LocalDate setDay(LocalDate self, int day) {
        try {
            // Unlike setMonth there is no clamping: a day beyond the month's length throws and is
            // rewrapped.
            return self.withDayOfMonth(day);
        } catch (DateTimeException e) {
            throw new IllegalArgumentBslException(IMessageList.Messages.date_invalid_value_or_out_of_bounds(), e);
        }
    }

    @Override
    public LocalDateTime startOfDay(LocalDate self) {
        return LocalDateTime.of(self, LocalTime.MIDNIGHT);
    }

    @Override
    public LocalDateTime endOfDay(LocalDate self) {
        // Pairs the date with the time type's maximum value, not LocalTime.MAX.
        return LocalDateTime.of(self, TimeG5Type.MAX_VALUE);
    }

    @Override
    public LocalDate startOfMonth(LocalDate self) {
        return self.withDayOfMonth(1);
    }

    @Override
    public LocalDate endOfMonth(LocalDate self) {
        return self.withDayOfMonth(self.lengthOfMonth());
    }

    @Override
    public LocalDate startOfQuarter(LocalDate self) {
        return LocalDate.of(self.getYear(), self.getMonth().firstMonthOfQuarter(), 1);
    }

    @Override
    public LocalDate endOfQuarter(LocalDate self) {
        int startMonth = self.getMonthValue() - 1;
        // Rounds the zero-based month up to the quarter's last month: May gives 4 - 1 + 3 = 6
        // (June), and December gives 11 - 2 + 3 = 12.
        startMonth = startMonth - startMonth % 3 + 3;

        // Only the month is taken from this date; any day clamping is irrelevant because
        // lengthOfMonth supplies the day.
        LocalDate quarterEndDate = self.withMonth(startMonth);
        return LocalDate.of(
            self.getYear(),
            quarterEndDate.getMonth(),
            quarterEndDate.lengthOfMonth()
        );
    }

    @Override
    public LocalDate startOfYear(LocalDate self) {
        return LocalDate.of(self.getYear(), 1, 1);
    }

    @Override
    public LocalDate endOfYear(LocalDate self) {
        return LocalDate.of(self.getYear(), 12, 31);
    }

    @Override
    public int extractDayOfYear(LocalDate self) {
        return self.getDayOfYear();
    }

    @Override
    public DayOfWeekG5Enum toDayOfWeek(LocalDate self) {
        return DayOfWeekG5Enum.fromJavaDayOfWeek(self.getDayOfWeek());
    }

    @Override
    public String formatDate(LocalDate self, String formatString, IBslProcess process) {
        // The minimum date stands for an empty value and formats as an empty string in both
        // formatting methods.
        if (self.equals(DateG5Type.MIN_VALUE)) {
            return "";
        } else {
            try {
                return DateTimeG5Formatter.INSTANCE.format(
                    self,
                    formatString,
                    process.getEnvironment().getDefaultAlias()
                );
            } catch (IncorrectFormatStringException e) {
                // Only the message of the formatter's exception is kept; its cause is not passed
                // on.
                throw new IllegalFormatBslException(e.getMessage());
            }
        }
    }

    @Override
    public String formatDefault(LocalDate self, IBslProcess process) {
        if (self.equals(DateG5Type.MIN_VALUE)) {
            return "";
        } else {
            // Day, month and four-digit year, each separated by a dot.
            return self.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        }
    }

    @Override
    public String toString(LocalDate self) {
        return toIsoString(self);
    }

    public String toIsoString(LocalDate self) {
        return self.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    private static boolean isInBounds(LocalDate date) {
        // Checks only the lower bound; no upper limit is applied.
        return date.compareTo(DateG5Type.MIN_VALUE) >= 0;
    }

    private static IllegalFormatBslException cantConvertError(String value, Throwable e) {
        // The original text goes into the message; the cause is null when parsing succeeded but
        // the date was below the minimum.
        return new IllegalFormatBslException(IMessageList.Messages.cant_convert_string__0__to_date(value), e);
    }

    private static IllegalArgumentBslException dateInitError(Throwable e) {
        return new IllegalArgumentBslException(IMessageList.Messages.date_init_error(), e);
    }
}
