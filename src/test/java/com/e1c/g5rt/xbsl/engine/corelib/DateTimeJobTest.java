/*
 * Checks the runtime's date, date-time, time, duration, instant and time-zone values by calling
 * their constructors, methods, properties and static methods directly, plus two functions
 * assembled into a module. The process runs on an environment whose time zone is fixed to
 * Asia/Tokyo, so Presentation of instants and the Now and Current static methods do not depend on
 * the machine's zone. Error cases go through fails, which compares the exact message from the
 * engine's message list, not just the exception type. The sample values DT, D and T, all from
 * 2024-05-15 10:20:30.456, are the input to most assertions.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.MONDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.SATURDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.SUNDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.TUESDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.WEDNESDAY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample.HostProcess;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

/** Dates, date-times, times, durations, instants and time zones, used from a module. */
class DateTimeJobTest extends ModuleAsm {

    /**
     * The source of expected error texts; message methods that take an argument embed the
     * offending input.
     */
    private static final IMessageList M = IMessageList.Messages;
    private static final Class<IllegalArgumentBslException> ARG = IllegalArgumentBslException.class;
    private static final Class<IllegalFormatBslException> FMT = IllegalFormatBslException.class;
    /**
     * Engine types passed to newObject and callStatic, choosing which value is constructed or
     * whose static method runs.
     */
    private static final IG5Type DATE = DateG5Type.INSTANCE, DATE_TIME = DateTimeG5Type.INSTANCE, TIME = TimeG5Type.INSTANCE,
        DURATION = DurationG5Type.INSTANCE, INSTANT = InstantG5Type.INSTANCE, ZONE = TimeZoneG5Type.INSTANCE;
    /**
     * Returned by the overridden getTimeZone; Tokyo keeps a fixed +09:00 offset, which the Now
     * checks rely on.
     */
    private static final ZoneId ENV_ZONE = ZoneId.of("Asia/Tokyo");
    /**
     * Berlin is +01:00 in winter and +02:00 in summer, which the instant and offset tests
     * exercise.
     */
    private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");

    DateTimeJobTest() {
        // The anonymous environment overrides only getTimeZone; everything else comes from
        // DefaultRuntimeEnvironment.
        super("Dates", new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null) {
            @Override
            public ZoneId getTimeZone() {
                return ENV_ZONE;
            }
        }));
    }

    /** {@code function F(p0) return p0.name(param = value)}: a named argument comes after a Skipped marker and ends with one. */
    private Object named(Object self, String name, String param, Object value) {
        // For example, named(D, "WithMonth", "Month", n(2)) on 2024-05-15 gives 2024-02-15.
        return eval(a -> a.local(0).lit(Skipped.INSTANCE).lit(param).lit(value).lit(Skipped.INSTANCE).call(name, 4), self);
    }

    private static void fails(Class<? extends Throwable> type, String message, Executable call) {
        // The message must match exactly, so a change in wording or in the embedded argument fails
        // the test.
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    /**
     * 2024-05-15 10:20:30.456 is a Wednesday and day 136 of a leap year; D and T are its date and
     * time parts.
     */
    private static final LocalDateTime DT = LocalDateTime.of(2024, 5, 15, 10, 20, 30, 456_000_000);
    private static final LocalDate D = date(2024, 5, 15);
    private static final LocalTime T = LocalTime.of(10, 20, 30, 456_000_000);

    private static LocalDateTime dt(int y, int mo, int d, int h, int mi, int s, int ms) {
        // Milliseconds become nanoseconds, so 456 gives 456_000_000.
        return LocalDateTime.of(y, mo, d, h, mi, s, ms * 1_000_000);
    }

    private static LocalDateTime may15(int h, int mi, int s, int ms) {
        return dt(2024, 5, 15, h, mi, s, ms);
    }

    private static LocalDate date(int y, int mo, int d) {
        return LocalDate.of(y, mo, d);
    }

    private Duration ofStatic(String name, long value) {
        // Looks the static method up in Duration's meta object, passes one number and casts the
        // result to Duration.
        return (Duration) callStatic(DURATION, DurationMeta.INSTANCE.getStaticMethods(), name, n(value));
    }

    /**
     * <pre>
     * function Deadline(text, months, zone)
     *     return new DateTime(text).AddMonths(months).EndOfDay().ToInstant(new TimeZone(zone)).ToString()
     * function Elapsed(from, to) return (to - from).Presentation()
     * </pre>
     */
    @Test
    void moduleComputesDeadlinesAndElapsedTime() {
        // Deadline trace: 2024-01-31 08:00 plus one month clamps to 2024-02-29, and EndOfDay makes
        // it 23:59:59.999. Berlin is UTC+1 in February, so the instant is 22:59:59.999Z.
        local(0).create(DATE_TIME, 1).local(1).call("AddMonths", 1).call("EndOfDay", 0).local(2).create(ZONE, 1)
            .call("ToInstant", 1).call("ToString", 0);
        fn("Deadline", 0, "text", "months", "zone");
        b.line(2);
        // Loads to before from, so the subtraction is to - from.
        local(1).local(0).op(SUB).call("Presentation", 0);
        fn("Elapsed", 0, "from", "to");

        assertEquals("2024-02-29T22:59:59.999Z", run("Deadline", "2024-01-31 08:00", n(1), "Europe/Berlin"));
        // From 22:00 on May 15 to 00:03:04.005 on May 17 is 26 h 3 min 4.005 s; Presentation shows
        // hours past 24 and drops the milliseconds.
        assertEquals("26:03:04", run("Elapsed", may15(22, 0, 0, 0), dt(2024, 5, 17, 0, 3, 4, 5)));
    }

    @Test
    void datesComeFromPartsAndTextOrEndInTheEngineErrors() {
        assertEquals(date(2024, 2, 29), newObject(DATE, n(2024), n(2), n(29)));
        // Spaces around the text are ignored.
        assertEquals(date(2024, 2, 29), newObject(DATE, " 2024-02-29 "));
        // 2023 has no February 29 and year 0 is out of range; both fail with the same init
        // message.
        fails(ARG, M.date_init_error(), () -> newObject(DATE, n(2023), n(2), n(29)));
        fails(ARG, M.date_init_error(), () -> newObject(DATE, n(0), n(12), n(31)));
        // A malformed string is a format error whose message names the text.
        fails(FMT, M.cant_convert_string__0__to_date("2024-02-30"), () -> newObject(DATE, "2024-02-30"));

        // Date parts alone, or a Date alone, give midnight.
        assertEquals(may15(0, 0, 0, 0), newObject(DATE_TIME, n(2024), n(5), n(15)));
        assertEquals(DT, newObject(DATE_TIME, n(2024), n(5), n(15), n(10), n(20), n(30), n(456)));
        assertEquals(DT, newObject(DATE_TIME, D, T));
        assertEquals(may15(0, 0, 0, 0), newObject(DATE_TIME, D));
        // A leading space and the T separator are accepted.
        assertEquals(DT, newObject(DATE_TIME, " 2024-05-15T10:20:30.456"));
        // Hour 24 is rejected, because the day's last hour is 23.
        fails(ARG, M.date_time_init_error(), () -> newObject(DATE_TIME, n(2024), n(5), n(15), n(24), n(0), n(0)));
        fails(FMT, M.cant_convert_string__0__to_dateTime("15.05.2024"), () -> newObject(DATE_TIME, "15.05.2024"));

        assertEquals(LocalTime.of(10, 20, 30), newObject(TIME, n(10), n(20), n(30)));
        // A one-digit fraction, .5, means 500 milliseconds.
        assertEquals(LocalTime.of(10, 20, 30, 500_000_000), newObject(TIME, " 10:20:30.5 "));
        fails(ARG, M.time_init_error(), () -> newObject(TIME, n(10), n(60), n(0)));
        fails(FMT, M.cant_convert_string__0__to_time("25:00"), () -> newObject(TIME, "25:00"));
    }

    @Test
    void partsAreRead() {
        // Year, Month and Day are read as properties, while DayOfYear and DayOfWeek are methods;
        // day 136 = 31 + 29 + 31 + 30 + 15.
        assertEquals(List.of(n(2024), n(5), n(15), n(136), WEDNESDAY),
            List.of(get(D, "Year"), get(D, "Month"), get(D, "Day"), method(D, "DayOfYear"), method(D, "DayOfWeek")));
        assertEquals(List.of(n(2024), n(5), n(15), n(10), n(20), n(30), n(456), D, T, n(136), WEDNESDAY),
            List.of(get(DT, "Year"), get(DT, "Month"), get(DT, "Day"), get(DT, "Hour"), get(DT, "Minute"), get(DT, "Second"),
                get(DT, "Millisecond"), get(DT, "Date"), get(DT, "Time"), method(DT, "DayOfYear"), method(DT, "DayOfWeek")));
        assertEquals(List.of(n(10), n(20), n(30), n(456)),
            List.of(get(T, "Hour"), get(T, "Minute"), get(T, "Second"), get(T, "Millisecond")));
    }

    @Test
    void datesAddAndReplaceParts() {
        LocalDate leap = date(2024, 2, 29);
        // Adding a year to February 29 clamps to February 28, 2025.
        assertEquals(date(2025, 2, 28), method(leap, "AddYears", n(1)));
        // March 31 minus one month clamps to the last day of February, which is the 29th in 2024.
        assertEquals(date(2024, 2, 29), method(date(2024, 3, 31), "AddMonths", n(-1)));
        // 2024-02-29 plus 365 days is 2025-02-28, so 366 days reach March 1.
        assertEquals(date(2025, 3, 1), method(leap, "AddDays", n(366)));
        // Replacing the year or the month also clamps the day to the new month's length.
        assertEquals(date(2023, 2, 28), method(leap, "WithYear", n(2023)));
        assertEquals(date(2024, 2, 29), method(date(2024, 1, 31), "WithMonth", n(2)));
        assertEquals(date(2024, 2, 1), method(leap, "WithDay", n(1)));
        // The named-argument form accepts both parameter names shown for WithMonth.
        assertEquals(List.of(date(2024, 2, 15), date(2024, 3, 15)), List.of(named(D, "WithMonth", "Month", n(2)), named(D, "WithMonth", "Месяц", n(3))));
        // Year 0 gives the plain out-of-bounds message, while a huge year or month 13 gives the
        // invalid-value one.
        fails(ARG, M.date_out_of_bounds(), () -> method(leap, "WithYear", n(0)));
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> method(leap, "WithYear", n(1_000_000_000)));
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> method(leap, "WithMonth", n(13)));
        // April has 30 days, so day 31 is rejected rather than clamped.
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> method(date(2024, 4, 1), "WithDay", n(31)));
    }

    @Test
    void dateTimesAddAndReplaceParts() {
        assertEquals(dt(2024, 2, 29, 0, 0, 0, 0), method(dt(2024, 3, 31, 0, 0, 0, 0), "AddMonths", n(-1)));
        assertEquals(dt(2024, 5, 13, 10, 20, 30, 456), method(DT, "AddDays", n(-2)));
        // 25 hours carries into the next day.
        assertEquals(dt(2024, 5, 16, 11, 20, 30, 456), method(DT, "AddHours", n(25)));
        assertEquals(may15(9, 50, 30, 456), method(DT, "AddMinutes", n(-30)));
        assertEquals(may15(11, 20, 30, 456), method(DT, "AddSeconds", n(3600)));
        // 30.456 s plus 1.544 s is exactly 32.000 s.
        assertEquals(may15(10, 20, 32, 0), method(DT, "AddMilliseconds", n(1544)));
        assertEquals(dt(2023, 5, 15, 10, 20, 30, 456), method(DT, "WithYear", n(2023)));
        assertEquals(dt(2024, 2, 29, 0, 0, 0, 0), method(dt(2024, 1, 31, 0, 0, 0, 0), "WithMonth", n(2)));
        assertEquals(dt(2024, 5, 1, 10, 20, 30, 456), method(DT, "WithDay", n(1)));
        assertEquals(may15(23, 20, 30, 456), method(DT, "WithHour", n(23)));
        assertEquals(may15(10, 0, 30, 456), method(DT, "WithMinute", n(0)));
        assertEquals(may15(10, 20, 59, 456), method(DT, "WithSecond", n(59)));
        assertEquals(may15(10, 20, 30, 7), method(DT, "WithMillisecond", n(7)));
        // For date-times, AddYears overflow and year 0 share the out-of-bounds message, and month
        // 13 gets the invalid-day-for-month message, unlike dates.
        fails(ARG, M.dateTime_out_of_bounds(), () -> method(DT, "AddYears", n(Integer.MAX_VALUE)));
        fails(ARG, M.dateTime_out_of_bounds(), () -> method(DT, "WithYear", n(0)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> method(DT, "WithYear", n(1_000_000_000)));
        fails(ARG, M.dateTime_invalid_day_for_month_or_out_of_bounds(), () -> method(DT, "WithMonth", n(13)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> method(DT, "WithHour", n(24)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> method(DT, "WithMillisecond", n(5000)));
    }

    @Test
    void timesAddAroundMidnightAndReplaceParts() {
        // Times wrap around midnight with no day carried: 23:30 + 2 h is 01:30, and 00:30 - 31 min
        // is 23:59.
        assertEquals(LocalTime.of(1, 30), method(LocalTime.of(23, 30), "AddHours", n(2)));
        assertEquals(LocalTime.of(23, 59), method(LocalTime.of(0, 30), "AddMinutes", n(-31)));
        assertEquals(LocalTime.of(0, 0, 1), method(LocalTime.of(23, 59, 59), "AddSeconds", n(2)));
        assertEquals(LocalTime.of(10, 20, 32), method(T, "AddMilliseconds", n(1544)));
        assertEquals(LocalTime.of(23, 20, 30, 456_000_000), method(T, "WithHour", n(23)));
        assertEquals(LocalTime.of(10, 0, 30, 456_000_000), method(T, "WithMinute", n(0)));
        assertEquals(LocalTime.of(10, 20, 59, 456_000_000), method(T, "WithSecond", n(59)));
        assertEquals(LocalTime.of(10, 20, 30, 7_000_000), method(T, "WithMillisecond", n(7)));
        // Both bad time parts here give the same time_part_incorrect message.
        fails(ARG, M.time_part_incorrect(), () -> method(T, "WithHour", n(24)));
        fails(ARG, M.time_part_incorrect(), () -> method(T, "WithMillisecond", n(5000)));
    }

    @Test
    void beginAndEndAreTakenForThePeriodTheirNameSays() {
        String[] periods = {"Second", "Minute", "Hour", "Day", "Month", "Quarter", "Year"};
        // Holds a begin and an end for each period in the same order as periods, and each end has
        // 999 milliseconds.
        List<LocalDateTime> expected = List.of(
            may15(10, 20, 30, 0), may15(10, 20, 30, 999),
            may15(10, 20, 0, 0), may15(10, 20, 59, 999),
            may15(10, 0, 0, 0), may15(10, 59, 59, 999),
            may15(0, 0, 0, 0), may15(23, 59, 59, 999),
            dt(2024, 5, 1, 0, 0, 0, 0), dt(2024, 5, 31, 23, 59, 59, 999),
            dt(2024, 4, 1, 0, 0, 0, 0), dt(2024, 6, 30, 23, 59, 59, 999),
            dt(2024, 1, 1, 0, 0, 0, 0), dt(2024, 12, 31, 23, 59, 59, 999));
        for (int i = 0; i < periods.length; i++) {
            // Entries 2i and 2i+1 are the begin and the end for periods[i].
            LocalDateTime begin = expected.get(2 * i), end = expected.get(2 * i + 1);
            assertEquals(List.of(begin, end), List.of(method(DT, "BeginOf" + periods[i]), method(DT, "EndOf" + periods[i])));
            // Second, Minute and Hour (i < 3) are checked on the time T and give times. Day on the
            // date D gives date-times spanning that day. Month, Quarter and Year on D give dates.
            Object self = i < 3 ? T : D;
            List<Object> want = i < 3 ? List.of(begin.toLocalTime(), end.toLocalTime())
                : i == 3 ? List.of(begin, end) : List.of(begin.toLocalDate(), end.toLocalDate());
            assertEquals(want, List.of(method(self, "BeginOf" + periods[i]), method(self, "EndOf" + periods[i])));
        }
        // February lies in the first quarter, which ends on March 31.
        assertEquals(date(2024, 3, 31), method(date(2024, 2, 29), "EndOfQuarter"));
        assertEquals(dt(2024, 3, 31, 23, 59, 59, 999), method(dt(2024, 2, 29, 0, 0, 0, 0), "EndOfQuarter"));
    }

    @Test
    void weeksBeginOnMondayOrOnTheGivenDay() {
        // By default a week runs Monday to Sunday, so the Sunday of Wednesday May 15's week is May
        // 19, and the time is kept.
        assertEquals(date(2024, 5, 19), method(D, "WithDayOfWeek", SUNDAY));
        assertEquals(dt(2024, 5, 19, 10, 20, 30, 456), method(DT, "WithDayOfWeek", SUNDAY));
        // With Sunday as the week's first day the week runs from May 12 to May 18, giving Sunday
        // the 12th and Saturday the 18th.
        assertEquals(date(2024, 5, 12), method(D, "WithDayOfWeek", SUNDAY, SUNDAY));
        assertEquals(date(2024, 5, 18), method(D, "WithDayOfWeek", SATURDAY, SUNDAY));
        assertEquals(dt(2024, 5, 12, 10, 20, 30, 456), method(DT, "WithDayOfWeek", SUNDAY, SUNDAY));
        assertEquals(dt(2024, 5, 18, 10, 20, 30, 456), method(DT, "WithDayOfWeek", SATURDAY, SUNDAY));
        // from a day on or after the week's first day, the week runs on into the next Monday-based one
        assertEquals(date(2024, 5, 20), method(date(2024, 5, 19), "WithDayOfWeek", MONDAY, SUNDAY));
        // For Thursday May 16, a week starting on Wednesday runs from May 15 to Tuesday May 21,
        // and the 08:00 time is kept.
        LocalDateTime thursday = dt(2024, 5, 16, 8, 0, 0, 0);
        assertEquals(dt(2024, 5, 21, 8, 0, 0, 0), method(thursday, "WithDayOfWeek", TUESDAY, WEDNESDAY));
        assertEquals(may15(8, 0, 0, 0), method(thursday, "WithDayOfWeek", WEDNESDAY, WEDNESDAY));
    }

    @Test
    void valuesAreFormatted() {
        // Presentation with no pattern uses day.month.year, plus hours, minutes and seconds for
        // date-times without milliseconds; ToString uses ISO form with milliseconds.
        assertEquals(List.of("2024/05/15", "15.05.2024", "2024-05-15"),
            List.of(method(D, "Presentation", "yyyy/MM/dd"), method(D, "Presentation"), method(D, "ToString")));
        assertEquals(List.of("15.05.2024 10:20:30.456", "15.05.2024 10:20:30", "2024-05-15T10:20:30.456"),
            List.of(method(DT, "Presentation", "dd.MM.yyyy HH:mm:ss.SSS"), method(DT, "Presentation"), method(DT, "ToString")));
        assertEquals(List.of("10:20", "10:20:30", "10:20:30.456"),
            List.of(method(T, "Presentation", "HH:mm"), method(T, "Presentation"), method(T, "ToString")));
        // Minimum values present as empty strings, with or without a pattern.
        assertEquals(List.of("", "", ""), List.of(method(DateG5Type.MIN_VALUE, "Presentation", "yyyy"),
            method(DateTimeG5Type.MIN_VALUE, "Presentation"), method(InstantG5Type.MIN_VALUE, "Presentation")));
        // An hour pattern applied to a date is a format error.
        assertThrows(FMT, () -> method(D, "Presentation", "HH"));
    }

    @Test
    void durationsAreBuiltAddedAndMeasured() {
        Duration d = Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(4).plusMillis(5);
        // Three numbers mean hours, minutes and seconds, here 3723 s. Four numbers add
        // milliseconds, and a trailing true negates the result. Five numbers start with days,
        // which matches d.
        assertEquals(Duration.ofSeconds(3723), newObject(DURATION, n(1), n(2), n(3)));
        assertEquals(Duration.ofSeconds(3723, 4_000_000).negated(), newObject(DURATION, n(1), n(2), n(3), n(4), true));
        assertEquals(d, newObject(DURATION, n(1), n(2), n(3), n(4), n(5)));
        // A negative part is rejected; negation is requested with the boolean instead.
        fails(ARG, M.duration_has_negative_time_unit_value(), () -> newObject(DURATION, n(1), n(-2), n(3)));
        assertEquals(List.of(Duration.ofMillis(1500), Duration.ofSeconds(90), Duration.ofMinutes(90), Duration.ofHours(36), Duration.ofDays(2)),
            List.of(ofStatic("OfMilliseconds", 1500), ofStatic("OfSeconds", 90), ofStatic("OfMinutes", 90), ofStatic("OfHours", 36), ofStatic("OfDays", 2)));

        // Adding each part in turn to zero rebuilds d.
        assertEquals(d, method(method(method(method(method(Duration.ZERO, "AddDays", n(1)), "AddHours", n(2)), "AddMinutes", n(3)), "AddSeconds", n(4)), "AddMilliseconds", n(5)));
        Duration max = ofStatic("OfSeconds", Long.MAX_VALUE);
        // One more second past the largest Duration overflows with an ArithmeticBslException.
        fails(ArithmeticBslException.class, M.duration_overflow(), () -> method(max, "AddSeconds", n(1)));

        // The In* totals truncate: d is 1 day, 26 h, 26·60 + 3 = 1563 min, 1563·60 + 4 = 93784 s,
        // and 93784005 ms.
        assertEquals(List.of(n(1), n(26), n(1563), n(93784), n(93784005)),
            List.of(method(d, "InDays"), method(d, "InHours"), method(d, "InMinutes"), method(d, "InSeconds"), method(d, "InMilliseconds")));
        // Truncation is toward zero, so -90 min gives -1 h, not -2.
        assertEquals(n(-1), method(Duration.ofMinutes(-90), "InHours"));
        // 10^13 ms is about 115740.7 days, which truncates to 115740.
        assertEquals(n(115740), method(ofStatic("OfMilliseconds", 10_000_000_000_000L), "InDays"));
        // These properties are the parts within their units, unlike the In* totals.
        assertEquals(List.of(n(1), n(2), n(3), n(4), n(5)),
            List.of(get(d, "Days"), get(d, "Hours"), get(d, "Minutes"), get(d, "Seconds"), get(d, "Milliseconds")));
        assertEquals(List.of(true, true, false, false), List.of(method(d, "IsPositive"), method(Duration.ZERO, "IsZero"), method(d, "IsNegative"),
            method(Duration.ZERO, "IsPositive")));
        Duration minus1500 = Duration.ofMillis(-1500), minus500 = Duration.ofMillis(-500);
        // Presentation drops milliseconds toward zero, so -1.5 s shows as -00:00:01 and -0.5 s
        // loses its sign; ToString keeps -00:00:00.500.
        assertEquals(List.of("26:03:04", "26:03:04.005", "-00:00:01", "00:00:00", "-00:00:00.500"), List.of(method(d, "Presentation"),
            method(d, "ToString"), method(minus1500, "Presentation"), method(minus500, "Presentation"), method(minus500, "ToString")));
    }

    /** {@code function F(p0, p1) return p0 OP p1}. */
    private Object operation(int opcode, Object left, Object right) {
        // Both arguments are loaded as locals, left first, and one instruction combines them.
        return eval(a -> a.locals(2).op(opcode), left, right);
    }

    @Test
    void operatorsAddDurationsAndSubtractDates() {
        assertEquals(Duration.ofMinutes(90), operation(ADD, Duration.ofHours(1), Duration.ofMinutes(30)));
        assertEquals(may15(11, 50, 30, 456), operation(ADD, DT, Duration.ofMinutes(90)));
        // A Date accepts only a duration of whole days: 48 h adds two days, while 36 h fails with
        // the runtime's duration_is_not_in_days message.
        assertEquals(date(2024, 5, 17), operation(ADD, D, Duration.ofHours(48)));
        assertEquals(date(2024, 5, 13), operation(SUB, D, Duration.ofDays(2)));
        fails(ArithmeticBslException.class, com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages.duration_is_not_in_days(), () -> operation(ADD, D, Duration.ofHours(36)));
        // Subtracting two dates or two date-times gives a Duration, which is negative when the
        // left one is earlier, here by 456 ms.
        assertEquals(Duration.ofDays(3), operation(SUB, date(2024, 5, 18), D));
        assertEquals(Duration.ofMillis(-456), operation(SUB, may15(10, 20, 30, 0), DT));
        assertEquals(Duration.ofHours(-1), operation(SUB, Duration.ofMinutes(30), Duration.ofMinutes(90)));
    }

    @Test
    void instantsConvertToAndFromDateTimesInAZone() {
        Instant summer = Instant.parse("2024-05-15T08:00:00Z");
        // Berlin is UTC+2 in May, so 10:00 there is 08:00Z, and date parts alone mean Berlin
        // midnight, 22:00Z the day before.
        assertEquals(summer, newObject(INSTANT, n(2024), n(5), n(15), n(10), n(0), n(0), n(0), BERLIN));
        assertEquals(Instant.parse("2024-05-14T22:00:00Z"), newObject(INSTANT, n(2024), n(5), n(15), BERLIN));
        assertEquals(Instant.parse("2024-05-15T08:20:30.456Z"), newObject(INSTANT, D, T, BERLIN));
        // Text that carries an offset is parsed on its own, while a date without a time and offset
        // is a format error.
        assertEquals(summer, newObject(INSTANT, "2024-05-15T10:00:00+02:00"));
        // February 30 fails as an argument error.
        fails(ARG, M.instant_init_error(), () -> newObject(INSTANT, n(2024), n(2), n(30), BERLIN));
        fails(FMT, M.cant_convert_string__0__to_instant("2024-05-15"), () -> newObject(INSTANT, "2024-05-15"));

        assertEquals(may15(10, 0, 0, 0), method(summer, "ToDateTime", BERLIN));
        assertEquals(summer, method(may15(10, 0, 0, 0), "ToInstant", BERLIN));
        // The minimum values map to each other in Berlin too, with no zone shift applied.
        assertEquals(InstantG5Type.MIN_VALUE, method(DateTimeG5Type.MIN_VALUE, "ToInstant", BERLIN));
        assertEquals(DateTimeG5Type.MIN_VALUE, method(InstantG5Type.MIN_VALUE, "ToDateTime", BERLIN));
        // Year 1, 01:00 at +03:00, lies before the smallest instant, so it is out of bounds.
        fails(ARG, M.instant_out_of_bounds(), () -> method(dt(1, 1, 1, 1, 0, 0, 0), "ToInstant", ZoneOffset.ofHours(3)));
        // Presentation uses the environment's +09:00 zone, so 08:00Z shows as 17:00, while
        // ToString stays in UTC with milliseconds.
        assertEquals(List.of("15.05.2024 17:00:00", "2024-05-15T08:00:00.000Z"), List.of(method(summer, "Presentation"), method(summer, "ToString")));
    }

    @Test
    void timeZonesGiveTheirOffsetsAndTheEnvironmentsZone() {
        ZoneId berlin = (ZoneId) newObject(ZONE, "Europe/Berlin");
        assertEquals(List.of("Europe/Berlin", "Europe/Berlin"), List.of(get(berlin, "Name"), method(berlin, "ToString")));
        // The offset depends on the instant: +2 h in May and +1 h in January.
        assertEquals(Duration.ofHours(2), method(berlin, "Offset", Instant.parse("2024-05-15T08:00:00Z")));
        assertEquals(Duration.ofHours(1), method(berlin, "Offset", Instant.parse("2024-01-15T08:00:00Z")));
        // A fixed offset text gives that offset as a duration, so -02:30 is -150 minutes.
        assertEquals(Duration.ofMinutes(-150), method(newObject(ZONE, "-02:30"), "CurrentOffset"));
        fails(ARG, M.time_zone_init_error(), () -> newObject(ZONE, "Europe/Nowhere"));
        // Current returns the environment's zone, not the machine's.
        assertEquals(ENV_ZONE, callStatic(ZONE, TimeZoneMeta.instance.getStaticMethods(), "Current"));

        // Now must fall between one second before the call and the moment after it, both measured
        // in the environment's zone.
        LocalDateTime before = LocalDateTime.now(ENV_ZONE).minusSeconds(1);
        LocalDateTime now = (LocalDateTime) callStatic(DATE_TIME, DateTimeMetaObject.INSTANCE.getStaticMethods(), "Now");
        assertEquals(true, now.isAfter(before) && !now.isAfter(LocalDateTime.now(ENV_ZONE)), now + " in " + ENV_ZONE);
        // Now with a zero offset gives UTC. Adding 500 ms and dropping the nanoseconds rounds the
        // gap to whole seconds, which must equal Tokyo's 9 hours.
        LocalDateTime utc = (LocalDateTime) callStatic(DATE_TIME, DateTimeMetaObject.INSTANCE.getStaticMethods(), "Now", Duration.ZERO);
        assertEquals(Duration.ofHours(9), Duration.between(utc, now).plusMillis(500).withNanos(0));
        assertEquals(LocalDate.now(BERLIN), callStatic(DATE, DateMetaObject.instance.getStaticMethods(), "Now", BERLIN));
        LocalTime time = (LocalTime) callStatic(TIME, TimeMeta.instance.getStaticMethods(), "Now");
        // floorMod over a day keeps a call that straddles midnight within one second.
        assertEquals(true, Math.floorMod(Duration.between(time, LocalTime.now(ENV_ZONE)).toMillis(), 86_400_000L) < 1000, time + " in " + ENV_ZONE);
        Instant from = Instant.now().minusMillis(1), instant = (Instant) callStatic(INSTANT, InstantMetaObject.INSTANCE.getStaticMethods(), "Now");
        assertEquals(true, instant.isAfter(from) && !instant.isAfter(Instant.now()), instant.toString());
        // An offset of 19 hours is outside the allowed range, so Now with it fails.
        fails(IllegalStateBslException.class, M.invalid_offset_range(),
            () -> callStatic(TIME, TimeMeta.instance.getStaticMethods(), "Now", Duration.ofHours(19)));
    }
}
