package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.MONDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.SATURDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.SUNDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.TUESDAY;
import static com.e1c.g5rt.types.enums.DayOfWeekG5Enum.WEDNESDAY;
import static com.e1c.g5rt.xbsl.engine.image.InstructionPacker.KIND_0;
import static com.e1c.g5rt.xbsl.engine.image.InstructionPacker.KIND_2;
import static com.e1c.g5rt.xbsl.engine.image.InstructionPacker.KIND_3;
import static com.e1c.g5rt.xbsl.engine.image.InstructionPacker.pack;
import static example.HostExample.ADD;
import static example.HostExample.CALL_FLAGS;
import static example.HostExample.INVOKE;
import static example.HostExample.LOAD_LITERAL;
import static example.HostExample.LOAD_LOCAL;
import static example.HostExample.RETURN;
import static example.HostExample.SET_RETURN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

/** Job J5: dates, date-times, times, durations, instants and time zones, used from a module. */
class DateTimeJobTest {

    private static final int LOAD_PROPERTY = 21, SUB = 51, NEW_OBJECT = 130;
    private static final IMessageList M = IMessageList.Messages;
    private static final Class<IllegalArgumentBslException> ARG = IllegalArgumentBslException.class;
    private static final Class<IllegalFormatBslException> FMT = IllegalFormatBslException.class;
    private static final IG5Type DATE = DateG5Type.INSTANCE, DATE_TIME = DateTimeG5Type.INSTANCE, TIME = TimeG5Type.INSTANCE,
        DURATION = DurationG5Type.INSTANCE, INSTANT = InstantG5Type.INSTANCE, ZONE = TimeZoneG5Type.INSTANCE;
    private static final ZoneId ENV_ZONE = ZoneId.of("Asia/Tokyo");
    private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");

    private final HostProcess process = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null) {
        @Override
        public ZoneId getTimeZone() {
            return ENV_ZONE;
        }
    });

    private static BigDecimal n(long value) {
        return BigDecimal.valueOf(value);
    }

    private Object run(ImageBuilder b, int start, Object... args) {
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("F", start, 0, IntStream.range(0, args.length).mapToObj(i -> "p" + i).toArray(String[]::new));
        return HostExample.invoke(process.load(b), "F", process, args);
    }

    /** Pushes locals from..to-1 and sets the flags of the next call: argument count and kind. */
    private static void args(ImageBuilder b, int from, int to, int count, short kind) {
        IntStream.range(from, to).forEach(i -> b.op(LOAD_LOCAL, i));
        b.op(CALL_FLAGS, pack(count, true, kind));
    }

    /** {@code function F(p0, p1...) return p0.name(p1...)}. */
    private Object call(Object self, String name, Object... args) {
        ImageBuilder b = new ImageBuilder("Call");
        int start = b.pc();
        args(b, 0, args.length + 1, args.length, KIND_2);
        b.op(INVOKE, b.constant(new Name(name)));
        return run(b, start, Stream.concat(Stream.of(self), Stream.of(args)).toArray());
    }

    /** {@code function F(p0) return p0.name(param = value)}: a named argument comes after a Skipped marker and ends with one. */
    private Object named(Object self, String name, String param, Object value) {
        ImageBuilder b = new ImageBuilder("Named");
        int start = b.op(LOAD_LOCAL, 0);
        Stream.of(Skipped.INSTANCE, param, value, Skipped.INSTANCE).forEach(c -> b.op(LOAD_LITERAL, b.constant(c)));
        b.op(CALL_FLAGS, pack(4, true, KIND_2));
        b.op(INVOKE, b.constant(new Name(name)));
        return run(b, start, self);
    }

    /** {@code function F(p0) return p0.name}. */
    private Object get(Object self, String name) {
        ImageBuilder b = new ImageBuilder("Get");
        int start = b.op(LOAD_LOCAL, 0);
        b.op(LOAD_PROPERTY, b.constant(new Name(name)));
        return run(b, start, self);
    }

    /** {@code function F(p0...) return new Type(p0...)}. */
    private Object create(IG5Type type, Object... args) {
        ImageBuilder b = new ImageBuilder("New");
        int start = b.pc();
        args(b, 0, args.length, args.length, KIND_0);
        b.op(NEW_OBJECT, b.constant(type));
        return run(b, start, args);
    }

    /** {@code function F(p0...) return Type.name(p0...)}: a static method called by its signature. */
    private Object callStatic(IG5Type type, Collection<?> statics, String name, Object... args) {
        MetaSignatures.MetaSignature signature = statics.stream()
            .map(m -> MetaSignatures.forMeta((ICompileTimeMetaMethod) m, true))
            .filter(s -> s.name.endsWith("::" + name)).findFirst().orElseThrow();
        ImageBuilder b = new ImageBuilder("Static");
        int start = b.op(LOAD_LITERAL, b.constant(type));
        args(b, 0, args.length, args.length, KIND_3);
        b.op(INVOKE, b.constant(signature));
        return run(b, start, args);
    }

    private static void fails(Class<? extends Throwable> type, String message, Executable call) {
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    private static final LocalDateTime DT = LocalDateTime.of(2024, 5, 15, 10, 20, 30, 456_000_000);
    private static final LocalDate D = date(2024, 5, 15);
    private static final LocalTime T = LocalTime.of(10, 20, 30, 456_000_000);

    private static LocalDateTime dt(int y, int mo, int d, int h, int mi, int s, int ms) {
        return LocalDateTime.of(y, mo, d, h, mi, s, ms * 1_000_000);
    }

    private static LocalDateTime may15(int h, int mi, int s, int ms) {
        return dt(2024, 5, 15, h, mi, s, ms);
    }

    private static LocalDate date(int y, int mo, int d) {
        return LocalDate.of(y, mo, d);
    }

    private Duration ofStatic(String name, long value) {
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
        ImageBuilder b = new ImageBuilder("Calendar");
        int deadline = b.pc();
        args(b, 0, 1, 1, KIND_0);
        b.op(NEW_OBJECT, b.constant(DATE_TIME));
        args(b, 1, 2, 1, KIND_2);
        b.op(INVOKE, b.constant(new Name("AddMonths")));
        args(b, 0, 0, 0, KIND_2);
        b.op(INVOKE, b.constant(new Name("EndOfDay")));
        args(b, 2, 3, 1, KIND_0);
        b.op(NEW_OBJECT, b.constant(ZONE));
        args(b, 0, 0, 1, KIND_2);
        b.op(INVOKE, b.constant(new Name("ToInstant")));
        args(b, 0, 0, 0, KIND_2);
        b.op(INVOKE, b.constant(new Name("ToString")));
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("Deadline", deadline, 0, "text", "months", "zone");
        int elapsed = b.line(2).op(LOAD_LOCAL, 1);
        b.op(LOAD_LOCAL, 0);
        b.op(SUB);
        args(b, 0, 0, 0, KIND_2);
        b.op(INVOKE, b.constant(new Name("Presentation")));
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("Elapsed", elapsed, 0, "from", "to");
        var module = process.load(b);

        assertEquals("2024-02-29T22:59:59.999Z", HostExample.invoke(module, "Deadline", process, "2024-01-31 08:00", n(1), "Europe/Berlin"));
        assertEquals("26:03:04", HostExample.invoke(module, "Elapsed", process, may15(22, 0, 0, 0), dt(2024, 5, 17, 0, 3, 4, 5)));
    }

    @Test
    void datesComeFromPartsAndTextOrEndInTheEngineErrors() {
        assertEquals(date(2024, 2, 29), create(DATE, n(2024), n(2), n(29)));
        assertEquals(date(2024, 2, 29), create(DATE, " 2024-02-29 "));
        fails(ARG, M.date_init_error(), () -> create(DATE, n(2023), n(2), n(29)));
        fails(ARG, M.date_init_error(), () -> create(DATE, n(0), n(12), n(31)));
        fails(FMT, M.cant_convert_string__0__to_date("2024-02-30"), () -> create(DATE, "2024-02-30"));

        assertEquals(may15(0, 0, 0, 0), create(DATE_TIME, n(2024), n(5), n(15)));
        assertEquals(DT, create(DATE_TIME, n(2024), n(5), n(15), n(10), n(20), n(30), n(456)));
        assertEquals(DT, create(DATE_TIME, D, T));
        assertEquals(may15(0, 0, 0, 0), create(DATE_TIME, D));
        assertEquals(DT, create(DATE_TIME, " 2024-05-15T10:20:30.456"));
        fails(ARG, M.date_time_init_error(), () -> create(DATE_TIME, n(2024), n(5), n(15), n(24), n(0), n(0)));
        fails(FMT, M.cant_convert_string__0__to_dateTime("15.05.2024"), () -> create(DATE_TIME, "15.05.2024"));

        assertEquals(LocalTime.of(10, 20, 30), create(TIME, n(10), n(20), n(30)));
        assertEquals(LocalTime.of(10, 20, 30, 500_000_000), create(TIME, " 10:20:30.5 "));
        fails(ARG, M.time_init_error(), () -> create(TIME, n(10), n(60), n(0)));
        fails(FMT, M.cant_convert_string__0__to_time("25:00"), () -> create(TIME, "25:00"));
    }

    @Test
    void partsAreRead() {
        assertEquals(List.of(n(2024), n(5), n(15), n(136), WEDNESDAY),
            List.of(get(D, "Year"), get(D, "Month"), get(D, "Day"), call(D, "DayOfYear"), call(D, "DayOfWeek")));
        assertEquals(List.of(n(2024), n(5), n(15), n(10), n(20), n(30), n(456), D, T, n(136), WEDNESDAY),
            List.of(get(DT, "Year"), get(DT, "Month"), get(DT, "Day"), get(DT, "Hour"), get(DT, "Minute"), get(DT, "Second"),
                get(DT, "Millisecond"), get(DT, "Date"), get(DT, "Time"), call(DT, "DayOfYear"), call(DT, "DayOfWeek")));
        assertEquals(List.of(n(10), n(20), n(30), n(456)),
            List.of(get(T, "Hour"), get(T, "Minute"), get(T, "Second"), get(T, "Millisecond")));
    }

    @Test
    void datesAddAndReplaceParts() {
        LocalDate leap = date(2024, 2, 29);
        assertEquals(date(2025, 2, 28), call(leap, "AddYears", n(1)));
        assertEquals(date(2024, 2, 29), call(date(2024, 3, 31), "AddMonths", n(-1)));
        assertEquals(date(2025, 3, 1), call(leap, "AddDays", n(366)));
        assertEquals(date(2023, 2, 28), call(leap, "WithYear", n(2023)));
        assertEquals(date(2024, 2, 29), call(date(2024, 1, 31), "WithMonth", n(2)));
        assertEquals(date(2024, 2, 1), call(leap, "WithDay", n(1)));
        assertEquals(List.of(date(2024, 2, 15), date(2024, 3, 15)), List.of(named(D, "WithMonth", "Month", n(2)), named(D, "WithMonth", "Месяц", n(3))));
        fails(ARG, M.date_out_of_bounds(), () -> call(leap, "WithYear", n(0)));
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> call(leap, "WithYear", n(1_000_000_000)));
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> call(leap, "WithMonth", n(13)));
        fails(ARG, M.date_invalid_value_or_out_of_bounds(), () -> call(date(2024, 4, 1), "WithDay", n(31)));
    }

    @Test
    void dateTimesAddAndReplaceParts() {
        assertEquals(dt(2024, 2, 29, 0, 0, 0, 0), call(dt(2024, 3, 31, 0, 0, 0, 0), "AddMonths", n(-1)));
        assertEquals(dt(2024, 5, 13, 10, 20, 30, 456), call(DT, "AddDays", n(-2)));
        assertEquals(dt(2024, 5, 16, 11, 20, 30, 456), call(DT, "AddHours", n(25)));
        assertEquals(may15(9, 50, 30, 456), call(DT, "AddMinutes", n(-30)));
        assertEquals(may15(11, 20, 30, 456), call(DT, "AddSeconds", n(3600)));
        assertEquals(may15(10, 20, 32, 0), call(DT, "AddMilliseconds", n(1544)));
        assertEquals(dt(2023, 5, 15, 10, 20, 30, 456), call(DT, "WithYear", n(2023)));
        assertEquals(dt(2024, 2, 29, 0, 0, 0, 0), call(dt(2024, 1, 31, 0, 0, 0, 0), "WithMonth", n(2)));
        assertEquals(dt(2024, 5, 1, 10, 20, 30, 456), call(DT, "WithDay", n(1)));
        assertEquals(may15(23, 20, 30, 456), call(DT, "WithHour", n(23)));
        assertEquals(may15(10, 0, 30, 456), call(DT, "WithMinute", n(0)));
        assertEquals(may15(10, 20, 59, 456), call(DT, "WithSecond", n(59)));
        assertEquals(may15(10, 20, 30, 7), call(DT, "WithMillisecond", n(7)));
        fails(ARG, M.dateTime_out_of_bounds(), () -> call(DT, "AddYears", n(Integer.MAX_VALUE)));
        fails(ARG, M.dateTime_out_of_bounds(), () -> call(DT, "WithYear", n(0)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> call(DT, "WithYear", n(1_000_000_000)));
        fails(ARG, M.dateTime_invalid_day_for_month_or_out_of_bounds(), () -> call(DT, "WithMonth", n(13)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> call(DT, "WithHour", n(24)));
        fails(ARG, M.dateTime_invalid_value_or_out_of_bounds(), () -> call(DT, "WithMillisecond", n(5000)));
    }

    @Test
    void timesAddAroundMidnightAndReplaceParts() {
        assertEquals(LocalTime.of(1, 30), call(LocalTime.of(23, 30), "AddHours", n(2)));
        assertEquals(LocalTime.of(23, 59), call(LocalTime.of(0, 30), "AddMinutes", n(-31)));
        assertEquals(LocalTime.of(0, 0, 1), call(LocalTime.of(23, 59, 59), "AddSeconds", n(2)));
        assertEquals(LocalTime.of(10, 20, 32), call(T, "AddMilliseconds", n(1544)));
        assertEquals(LocalTime.of(23, 20, 30, 456_000_000), call(T, "WithHour", n(23)));
        assertEquals(LocalTime.of(10, 0, 30, 456_000_000), call(T, "WithMinute", n(0)));
        assertEquals(LocalTime.of(10, 20, 59, 456_000_000), call(T, "WithSecond", n(59)));
        assertEquals(LocalTime.of(10, 20, 30, 7_000_000), call(T, "WithMillisecond", n(7)));
        fails(ARG, M.time_part_incorrect(), () -> call(T, "WithHour", n(24)));
        fails(ARG, M.time_part_incorrect(), () -> call(T, "WithMillisecond", n(5000)));
    }

    @Test
    void beginAndEndAreTakenForThePeriodTheirNameSays() {
        String[] periods = {"Second", "Minute", "Hour", "Day", "Month", "Quarter", "Year"};
        List<LocalDateTime> expected = List.of(
            may15(10, 20, 30, 0), may15(10, 20, 30, 999),
            may15(10, 20, 0, 0), may15(10, 20, 59, 999),
            may15(10, 0, 0, 0), may15(10, 59, 59, 999),
            may15(0, 0, 0, 0), may15(23, 59, 59, 999),
            dt(2024, 5, 1, 0, 0, 0, 0), dt(2024, 5, 31, 23, 59, 59, 999),
            dt(2024, 4, 1, 0, 0, 0, 0), dt(2024, 6, 30, 23, 59, 59, 999),
            dt(2024, 1, 1, 0, 0, 0, 0), dt(2024, 12, 31, 23, 59, 59, 999));
        for (int i = 0; i < periods.length; i++) {
            LocalDateTime begin = expected.get(2 * i), end = expected.get(2 * i + 1);
            assertEquals(List.of(begin, end), List.of(call(DT, "BeginOf" + periods[i]), call(DT, "EndOf" + periods[i])));
            Object self = i < 3 ? T : D;
            List<Object> want = i < 3 ? List.of(begin.toLocalTime(), end.toLocalTime())
                : i == 3 ? List.of(begin, end) : List.of(begin.toLocalDate(), end.toLocalDate());
            assertEquals(want, List.of(call(self, "BeginOf" + periods[i]), call(self, "EndOf" + periods[i])));
        }
        assertEquals(date(2024, 3, 31), call(date(2024, 2, 29), "EndOfQuarter"));
        assertEquals(dt(2024, 3, 31, 23, 59, 59, 999), call(dt(2024, 2, 29, 0, 0, 0, 0), "EndOfQuarter"));
    }

    @Test
    void weeksBeginOnMondayOrOnTheGivenDay() {
        assertEquals(date(2024, 5, 19), call(D, "WithDayOfWeek", SUNDAY));
        assertEquals(dt(2024, 5, 19, 10, 20, 30, 456), call(DT, "WithDayOfWeek", SUNDAY));
        assertEquals(date(2024, 5, 12), call(D, "WithDayOfWeek", SUNDAY, SUNDAY));
        assertEquals(date(2024, 5, 18), call(D, "WithDayOfWeek", SATURDAY, SUNDAY));
        assertEquals(dt(2024, 5, 12, 10, 20, 30, 456), call(DT, "WithDayOfWeek", SUNDAY, SUNDAY));
        assertEquals(dt(2024, 5, 18, 10, 20, 30, 456), call(DT, "WithDayOfWeek", SATURDAY, SUNDAY));
        // from a day on or after the week's first day, the week runs on into the next Monday-based one
        assertEquals(date(2024, 5, 20), call(date(2024, 5, 19), "WithDayOfWeek", MONDAY, SUNDAY));
        LocalDateTime thursday = dt(2024, 5, 16, 8, 0, 0, 0);
        assertEquals(dt(2024, 5, 21, 8, 0, 0, 0), call(thursday, "WithDayOfWeek", TUESDAY, WEDNESDAY));
        assertEquals(may15(8, 0, 0, 0), call(thursday, "WithDayOfWeek", WEDNESDAY, WEDNESDAY));
    }

    @Test
    void valuesAreFormatted() {
        assertEquals(List.of("2024/05/15", "15.05.2024", "2024-05-15"),
            List.of(call(D, "Presentation", "yyyy/MM/dd"), call(D, "Presentation"), call(D, "ToString")));
        assertEquals(List.of("15.05.2024 10:20:30.456", "15.05.2024 10:20:30", "2024-05-15T10:20:30.456"),
            List.of(call(DT, "Presentation", "dd.MM.yyyy HH:mm:ss.SSS"), call(DT, "Presentation"), call(DT, "ToString")));
        assertEquals(List.of("10:20", "10:20:30", "10:20:30.456"),
            List.of(call(T, "Presentation", "HH:mm"), call(T, "Presentation"), call(T, "ToString")));
        assertEquals(List.of("", "", ""), List.of(call(DateG5Type.MIN_VALUE, "Presentation", "yyyy"),
            call(DateTimeG5Type.MIN_VALUE, "Presentation"), call(InstantG5Type.MIN_VALUE, "Presentation")));
        assertThrows(FMT, () -> call(D, "Presentation", "HH"));
    }

    @Test
    void durationsAreBuiltAddedAndMeasured() {
        Duration d = Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(4).plusMillis(5);
        assertEquals(Duration.ofSeconds(3723), create(DURATION, n(1), n(2), n(3)));
        assertEquals(Duration.ofSeconds(3723, 4_000_000).negated(), create(DURATION, n(1), n(2), n(3), n(4), true));
        assertEquals(d, create(DURATION, n(1), n(2), n(3), n(4), n(5)));
        fails(ARG, M.duration_has_negative_time_unit_value(), () -> create(DURATION, n(1), n(-2), n(3)));
        assertEquals(List.of(Duration.ofMillis(1500), Duration.ofSeconds(90), Duration.ofMinutes(90), Duration.ofHours(36), Duration.ofDays(2)),
            List.of(ofStatic("OfMilliseconds", 1500), ofStatic("OfSeconds", 90), ofStatic("OfMinutes", 90), ofStatic("OfHours", 36), ofStatic("OfDays", 2)));

        assertEquals(d, call(call(call(call(call(Duration.ZERO, "AddDays", n(1)), "AddHours", n(2)), "AddMinutes", n(3)), "AddSeconds", n(4)), "AddMilliseconds", n(5)));
        Duration max = ofStatic("OfSeconds", Long.MAX_VALUE);
        fails(ArithmeticBslException.class, M.duration_overflow(), () -> call(max, "AddSeconds", n(1)));

        assertEquals(List.of(n(1), n(26), n(1563), n(93784), n(93784005)),
            List.of(call(d, "InDays"), call(d, "InHours"), call(d, "InMinutes"), call(d, "InSeconds"), call(d, "InMilliseconds")));
        assertEquals(n(-1), call(Duration.ofMinutes(-90), "InHours"));
        assertEquals(n(115740), call(ofStatic("OfMilliseconds", 10_000_000_000_000L), "InDays"));
        assertEquals(List.of(n(1), n(2), n(3), n(4), n(5)),
            List.of(get(d, "Days"), get(d, "Hours"), get(d, "Minutes"), get(d, "Seconds"), get(d, "Milliseconds")));
        assertEquals(List.of(true, true, false, false), List.of(call(d, "IsPositive"), call(Duration.ZERO, "IsZero"), call(d, "IsNegative"),
            call(Duration.ZERO, "IsPositive")));
        Duration minus1500 = Duration.ofMillis(-1500), minus500 = Duration.ofMillis(-500);
        assertEquals(List.of("26:03:04", "26:03:04.005", "-00:00:01", "00:00:00", "-00:00:00.500"), List.of(call(d, "Presentation"),
            call(d, "ToString"), call(minus1500, "Presentation"), call(minus500, "Presentation"), call(minus500, "ToString")));
    }

    private Object binary(int opcode, Object left, Object right) {
        ImageBuilder b = new ImageBuilder("Op");
        int start = b.op(LOAD_LOCAL, 0);
        b.op(LOAD_LOCAL, 1);
        b.op(opcode);
        return run(b, start, left, right);
    }

    @Test
    void operatorsAddDurationsAndSubtractDates() {
        assertEquals(Duration.ofMinutes(90), binary(ADD, Duration.ofHours(1), Duration.ofMinutes(30)));
        assertEquals(may15(11, 50, 30, 456), binary(ADD, DT, Duration.ofMinutes(90)));
        assertEquals(date(2024, 5, 17), binary(ADD, D, Duration.ofHours(48)));
        assertEquals(date(2024, 5, 13), binary(SUB, D, Duration.ofDays(2)));
        fails(ArithmeticBslException.class, com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages.duration_is_not_in_days(), () -> binary(ADD, D, Duration.ofHours(36)));
        assertEquals(Duration.ofDays(3), binary(SUB, date(2024, 5, 18), D));
        assertEquals(Duration.ofMillis(-456), binary(SUB, may15(10, 20, 30, 0), DT));
        assertEquals(Duration.ofHours(-1), binary(SUB, Duration.ofMinutes(30), Duration.ofMinutes(90)));
    }

    @Test
    void instantsConvertToAndFromDateTimesInAZone() {
        Instant summer = Instant.parse("2024-05-15T08:00:00Z");
        assertEquals(summer, create(INSTANT, n(2024), n(5), n(15), n(10), n(0), n(0), n(0), BERLIN));
        assertEquals(Instant.parse("2024-05-14T22:00:00Z"), create(INSTANT, n(2024), n(5), n(15), BERLIN));
        assertEquals(Instant.parse("2024-05-15T08:20:30.456Z"), create(INSTANT, D, T, BERLIN));
        assertEquals(summer, create(INSTANT, "2024-05-15T10:00:00+02:00"));
        fails(ARG, M.instant_init_error(), () -> create(INSTANT, n(2024), n(2), n(30), BERLIN));
        fails(FMT, M.cant_convert_string__0__to_instant("2024-05-15"), () -> create(INSTANT, "2024-05-15"));

        assertEquals(may15(10, 0, 0, 0), call(summer, "ToDateTime", BERLIN));
        assertEquals(summer, call(may15(10, 0, 0, 0), "ToInstant", BERLIN));
        assertEquals(InstantG5Type.MIN_VALUE, call(DateTimeG5Type.MIN_VALUE, "ToInstant", BERLIN));
        assertEquals(DateTimeG5Type.MIN_VALUE, call(InstantG5Type.MIN_VALUE, "ToDateTime", BERLIN));
        fails(ARG, M.instant_out_of_bounds(), () -> call(dt(1, 1, 1, 1, 0, 0, 0), "ToInstant", ZoneOffset.ofHours(3)));
        assertEquals(List.of("15.05.2024 17:00:00", "2024-05-15T08:00:00.000Z"), List.of(call(summer, "Presentation"), call(summer, "ToString")));
    }

    @Test
    void timeZonesGiveTheirOffsetsAndTheEnvironmentsZone() {
        ZoneId berlin = (ZoneId) create(ZONE, "Europe/Berlin");
        assertEquals(List.of("Europe/Berlin", "Europe/Berlin"), List.of(get(berlin, "Name"), call(berlin, "ToString")));
        assertEquals(Duration.ofHours(2), call(berlin, "Offset", Instant.parse("2024-05-15T08:00:00Z")));
        assertEquals(Duration.ofHours(1), call(berlin, "Offset", Instant.parse("2024-01-15T08:00:00Z")));
        assertEquals(Duration.ofMinutes(-150), call(create(ZONE, "-02:30"), "CurrentOffset"));
        fails(ARG, M.time_zone_init_error(), () -> create(ZONE, "Europe/Nowhere"));
        assertEquals(ENV_ZONE, callStatic(ZONE, TimeZoneMeta.instance.getStaticMethods(), "Current"));

        LocalDateTime before = LocalDateTime.now(ENV_ZONE).minusSeconds(1);
        LocalDateTime now = (LocalDateTime) callStatic(DATE_TIME, DateTimeMetaObject.INSTANCE.getStaticMethods(), "Now");
        assertEquals(true, now.isAfter(before) && !now.isAfter(LocalDateTime.now(ENV_ZONE)), now + " in " + ENV_ZONE);
        LocalDateTime utc = (LocalDateTime) callStatic(DATE_TIME, DateTimeMetaObject.INSTANCE.getStaticMethods(), "Now", Duration.ZERO);
        assertEquals(Duration.ofHours(9), Duration.between(utc, now).plusMillis(500).withNanos(0));
        assertEquals(LocalDate.now(BERLIN), callStatic(DATE, DateMetaObject.instance.getStaticMethods(), "Now", BERLIN));
        LocalTime time = (LocalTime) callStatic(TIME, TimeMeta.instance.getStaticMethods(), "Now");
        assertEquals(true, Math.floorMod(Duration.between(time, LocalTime.now(ENV_ZONE)).toMillis(), 86_400_000L) < 1000, time + " in " + ENV_ZONE);
        Instant from = Instant.now().minusMillis(1), instant = (Instant) callStatic(INSTANT, InstantMetaObject.INSTANCE.getStaticMethods(), "Now");
        assertEquals(true, instant.isAfter(from) && !instant.isAfter(Instant.now()), instant.toString());
        fails(IllegalStateBslException.class, M.invalid_offset_range(),
            () -> callStatic(TIME, TimeMeta.instance.getStaticMethods(), "Now", Duration.ofHours(19)));
    }
}
