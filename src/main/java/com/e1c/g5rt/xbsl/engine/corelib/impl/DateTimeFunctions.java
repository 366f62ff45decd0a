/*
 * Implements the script runtime's date-time operations on LocalDateTime values through one shared,
 * stateless instance. Constructors and parsing go through isValid, which rejects any value earlier
 * than DateTimeG5Type.MIN_VALUE, and library DateTimeExceptions from arithmetic and field setters
 * are rethrown as script exceptions with specific messages. Period-start methods rebuild values
 * from fields with zeros below the unit, while period-end methods take the missing time parts from
 * TimeG5Type.MAX_VALUE. Formatting renders MIN_VALUE as an empty string.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.types.utils.formatters.DateTimeG5Formatter;
import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.DateTimeOperations;
import static com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList.Messages;
import com.e1c.g5rt.xbsl.utils.helpers.BslParametersHelper;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Realization for functions with {@link org.threeten.bp.LocalDateTime}.
 * @see com.e1c.g5rt.types.base.DateTimeG5Type
 */
final class DateTimeFunctions implements DateTimeOperations<LocalDateTime>
{

	/**
	 * The class has no instance fields, so this one instance serves every caller; the private
	 * constructor keeps it the only one.
	 */
	static final DateTimeFunctions INSTANCE = new DateTimeFunctions();

	@Override
	public LocalDateTime fromObject(Object obj, IBslProcess process)
	{
		// The zone comes from the argument or the process; the current local time in that zone is
		// truncated to milliseconds, the finest unit the rest of the class reads or prints.
		ZoneId zoneId = ZoneIdUtil.resolveZone(obj, process);
		LocalDateTime nowDateTime = ZoneIdUtil.getCurrentDateTime(zoneId).toLocalDateTime();
		return nowDateTime.truncatedTo(ChronoUnit.MILLIS);
	}

	@Override
	public LocalDateTime parse(String str)
	{
		try
		{
			// Input is trimmed before parsing, and a parsed value earlier than MIN_VALUE is
			// rejected with the same message as an unparsable string.
			LocalDateTime ldt = DateTimeUtils.parseDateTime(str.trim());
			if (!isValid(ldt))
			{
				throw invalidStringError(str, null);
			}
			return ldt;
		}
		catch (DateTimeException e)
		{
			throw invalidStringError(str, e);
		}
	}

	@Override
	public LocalDateTime createFromDate(int year, int month, int day)
	{
		// The time of day is midnight, with zero milliseconds.
		return createChecked(year, month, day, 0, 0, 0, 0);
	}

	@Override
	public LocalDateTime create(int year, int month, int day, int hour, int minute, int second, int msec)
	{
		return createChecked(year, month, day, hour, minute, second, msec);
	}

	@Override
	public LocalDateTime combine(LocalDate date, Object timeObject)
	{
		// An omitted time argument, passed as Skipped.INSTANCE, gives midnight; the result is
		// still checked against MIN_VALUE.
		LocalDateTime result = LocalDateTime.of(date, timeObject == Skipped.INSTANCE
				? LocalTime.MIN
				: BslParametersHelper.asLocalTime(timeObject, 1));
		if (!isValid(result))
		{
			throw dateTimeError(null);
		}
		return result;
	}

	@Override
	public int getDayOfYear(LocalDateTime dateTime)
	{
		return dateTime.getDayOfYear();
	}

	@Override
	public DayOfWeekG5Enum getWeekday(LocalDateTime dateTime)
	{
		return DayOfWeekG5Enum.fromJavaDayOfWeek(dateTime.getDayOfWeek());
	}

	@Override
	public LocalDateTime truncateToSecond(LocalDateTime dateTime)
	{
		return dateTime.withNano(0);
	}

	@Override
	public LocalDateTime endOfSecond(LocalDateTime dateTime)
	{
		// Seconds and coarser fields are kept; only the fraction of the second is set to that of
		// MAX_VALUE.
		return dateTime.withNano(TimeG5Type.MAX_VALUE.getNano());
	}

	@Override
	public LocalDateTime beginOfMinute(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
				dateTime.getHour(), dateTime.getMinute(), 0, 0);
	}

	@Override
	public LocalDateTime endOfMinute(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
				dateTime.getHour(), dateTime.getMinute(),
				TimeG5Type.MAX_VALUE.getSecond(), TimeG5Type.MAX_VALUE.getNano());
	}

	@Override
	public LocalDateTime beginOfHour(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(),
				dateTime.getHour(), 0, 0, 0);
	}

	@Override
	public LocalDateTime endOfHour(LocalDateTime dateTime)
	{
		// Minutes, seconds and the fraction come from MAX_VALUE, and only its hour is replaced by
		// the input's hour.
		return LocalDateTime.of(dateTime.toLocalDate(), TimeG5Type.MAX_VALUE.withHour(dateTime.getHour()));
	}

	@Override
	public LocalDateTime beginOfDay(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), 0, 0, 0, 0);
	}

	@Override
	public LocalDateTime endOfDay(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.toLocalDate(), TimeG5Type.MAX_VALUE);
	}

	@Override
	public LocalDateTime beginOfMonth(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), 1, 0, 0, 0, 0);
	}

	@Override
	public LocalDateTime endOfMonth(LocalDateTime dateTime)
	{
		// lengthOfMonth accounts for leap years, so February 2024 ends on day 29 and February 2023
		// on day 28.
		return LocalDateTime.of(
				LocalDate.of(dateTime.getYear(), dateTime.getMonthValue(),
						dateTime.toLocalDate().lengthOfMonth()),
				TimeG5Type.MAX_VALUE);
	}

	@Override
	public LocalDateTime beginOfQuarter(LocalDateTime dateTime)
	{
		// firstMonthOfQuarter maps, for example, May to April; the five-argument overload leaves
		// seconds and nanos at zero.
		return LocalDateTime.of(dateTime.getYear(), dateTime.getMonth().firstMonthOfQuarter(), 1, 0, 0);
	}

	@Override
	public LocalDateTime endOfQuarter(LocalDateTime dateTime)
	{
		// The month is made zero-based, rounded down to its quarter's first month and moved to
		// that quarter's last month: August gives 7, then 6, then 9, that is September.
		int monthValue = dateTime.getMonthValue() - 1;
		monthValue -= monthValue % 3;
		monthValue += 3;
		// maxLength is exact here, because a quarter's last month is never February: it is always
		// March, June, September or December.
		return LocalDateTime.of(LocalDate.of(dateTime.getYear(), monthValue, Month.of(monthValue).maxLength()),
				TimeG5Type.MAX_VALUE);
	}

	@Override
	public LocalDateTime beginOfYear(LocalDateTime dateTime)
	{
		return LocalDateTime.of(dateTime.getYear(), 1, 1, 0, 0, 0, 0);
	}

	@Override
	public LocalDateTime endOfYear(LocalDateTime dateTime)
	{
		return LocalDateTime.of(LocalDate.of(dateTime.getYear(), 12, 31), TimeG5Type.MAX_VALUE);
	}

	@Override
	public LocalDateTime addYears(LocalDateTime dateTime, int dy)
	{
		try
		{
			// The library clamps the day when it does not exist in the target year, so 29 February
			// plus one year gives 28 February; results beyond the library's year range raise
			// DateTimeException.
			return dateTime.plusYears(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addMonths(LocalDateTime dateTime, int dy)
	{
		try
		{
			// Month arithmetic also clamps the day: 31 January plus one month gives the last day
			// of February.
			return dateTime.plusMonths(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addDays(LocalDateTime dateTime, int dy)
	{
		try
		{
			return dateTime.plusDays(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addHours(LocalDateTime dateTime, int dy)
	{
		try
		{
			return dateTime.plusHours(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addMinutes(LocalDateTime dateTime, int dy)
	{
		try
		{
			return dateTime.plusMinutes(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addSeconds(LocalDateTime dateTime, int dy)
	{
		try
		{
			return dateTime.plusSeconds(dy);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime addMilliseconds(LocalDateTime dateTime, int dy)
	{
		try
		{
			// The factor is a long so that large counts do not overflow int; 3000 ms is
			// 3_000_000_000 nanoseconds, which exceeds the int range.
			return dateTime.plusNanos(dy * 1_000_000L);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setYear(LocalDateTime dateTime, int year)
	{
		LocalDateTime result;
		try
		{
			// Changing the year of 29 February to a non-leap year gives 28 February; a result
			// earlier than MIN_VALUE is rejected, and a year outside the library's range raises
			// DateTimeException.
			if (isValid(dateTime.withYear(year)))
			{
				result = dateTime.withYear(year);
			}
			else
			{
				throw new IllegalArgumentBslException(Messages.dateTime_out_of_bounds());
			}
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
		return result;
	}

	@Override
	public LocalDateTime ofWeekday(LocalDateTime date, DayOfWeekG5Enum value1, Object value2)
	{
		// value2 picks the weekday on which the week starts, Monday when it is absent or not a
		// weekday, and value1 is the weekday to find in the week that contains date.
		DayOfWeekG5Enum dayOfWeekG5Enum = value2 instanceof DayOfWeekG5Enum ? (DayOfWeekG5Enum)value2 : DayOfWeekG5Enum.MONDAY;
		// Ordinals follow the library's DayOfWeek order, Monday being 0; when date already falls
		// on value1 it is returned unchanged.
		int currentValue = date.getDayOfWeek().ordinal();
		if (currentValue == value1.ordinal())
		{
			return date;
		}

		long subtract = currentValue;
		// Moves back to Monday of date's week; the time of day is carried through every step and
		// takes part in the comparisons.
		LocalDateTime thisWeekFirstDay = date.minusDays(subtract);
		LocalDateTime ofWeekday = thisWeekFirstDay.plusDays(value1.ordinal());

		// Marks where the chosen week starts relative to that Monday, or the next Monday when the
		// week starts on Monday.
		LocalDateTime thisWeekNextDay = thisWeekFirstDay.plusDays(dayOfWeekG5Enum.ordinal() > 0 ? dayOfWeekG5Enum.ordinal() : 7L);
		int afterPlaces = ofWeekday.compareTo(thisWeekNextDay);
		// A date on or after thisWeekNextDay is already in that next week: a day before it is moved on.
		if (!date.isBefore(thisWeekNextDay))
		{
			return afterPlaces >= 0 ? ofWeekday : ofWeekday.plusDays(7L);
		}
		// Example with the week starting on Thursday: for a Tuesday date and value1 Friday, this
		// week's Friday is not before Thursday, so the previous Friday is returned.
		if (afterPlaces >= 0)
		{
			ofWeekday = ofWeekday.minusDays(7L);
		}
		return ofWeekday;
	}

	@Override
	public LocalDateTime setMonth(LocalDateTime dateTime, int month)
	{
		try
		{
			// An invalid day is clamped (31 January set to month 2 gives 28 or 29 February); a
			// month outside 1 to 12 raises DateTimeException.
			return dateTime.withMonth(month);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_day_for_month_or_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setDay(LocalDateTime dateTime, int day)
	{
		try
		{
			// A day missing from the month, such as 31 in April, raises DateTimeException rather
			// than being clamped.
			return dateTime.withDayOfMonth(day);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setHour(LocalDateTime dateTime, int hour)
	{
		try
		{
			return dateTime.withHour(hour);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setMinute(LocalDateTime dateTime, int minute)
	{
		try
		{
			return dateTime.withMinute(minute);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setSecond(LocalDateTime dateTime, int second)
	{
		try
		{
			return dateTime.withSecond(second);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
	}

	@Override
	public LocalDateTime setMilliseconds(LocalDateTime dateTime, int msec)
	{
		try
		{
			// Replaces the whole fraction of the second with msec milliseconds; only 0 to 999 is
			// accepted.
			return dateTime.with(ChronoField.MILLI_OF_SECOND, msec);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentBslException(Messages.dateTime_invalid_value_or_out_of_bounds(), e);
		}
	}

	@Override
	public String format(LocalDateTime ldt, String formatString, IBslProcess process)
	{
		// MIN_VALUE stands for an empty date and prints as an empty string.
		if (ldt.equals(DateTimeG5Type.MIN_VALUE))
		{
			return "";
		}
		try
		{
			// The format string is interpreted by the formatter using the process environment's
			// default alias; format-string errors are rethrown with their message kept.
			var generator = process.getEnvironment().getDefaultAlias();
			return DateTimeG5Formatter.INSTANCE.format(ldt, formatString, generator);
		}
		catch (IncorrectFormatStringException e)
		{
			throw new IllegalFormatBslException(e.getMessage());
		}
	}

	@Override
	public int getYear(LocalDateTime d)
	{
		return d.getYear();
	}

	@Override
	public int getMonth(LocalDateTime d)
	{
		return d.getMonthValue();
	}

	@Override
	public int getDay(LocalDateTime d)
	{
		return d.getDayOfMonth();
	}

	@Override
	public int getHour(LocalDateTime d)
	{
		return d.getHour();
	}

	@Override
	public int getMinute(LocalDateTime d)
	{
		return d.getMinute();
	}

	@Override
	public int getSecond(LocalDateTime d)
	{
		return d.getSecond();
	}

	@Override
	public int getMillisecond(LocalDateTime d)
	{
		// Integer division drops sub-millisecond digits: 123_456_789 nanoseconds gives 123.
		return d.getNano() / MS_TO_NANOS;
	}

	@Override
	public LocalDate getDate(LocalDateTime d)
	{
		return d.toLocalDate();
	}

	@Override
	public LocalTime getTime(LocalDateTime d)
	{
		return d.toLocalTime();
	}

	@Override
	public Instant toInstant(LocalDateTime localDateTime, ZoneId zoneId)
	{
		// Conversion and its range checking are done by DateTimeInstantConverter.
		return DateTimeInstantConverter.toInstantChecked(localDateTime, zoneId);
	}

	@Override
	public String format(LocalDateTime ldt, IBslProcess process)
	{
		if (ldt.equals(DateTimeG5Type.MIN_VALUE))
		{
			return "";
		}
		// A fixed day-first pattern without milliseconds, so the process argument has no effect on
		// the text.
		return ldt.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"));
	}

	@Override
	public String toString(LocalDateTime ldt)
	{
		// Unlike the format methods, MIN_VALUE is printed here like any other value, with
		// milliseconds.
		return ldt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
	}

	private static LocalDateTime createChecked(int year, int month, int day, int hour, int minute, int second, int msec)
	{
		try
		{
			// The library rejects any out-of-range field, such as month 13 or 30 February, with
			// DateTimeException, which is wrapped with the cause attached; milliseconds outside 0
			// to 999 fail the same way.
			LocalDateTime result = LocalDateTime.of(year, month, day, hour, minute, second).with(ChronoField.MILLI_OF_SECOND, msec);
			if (!isValid(result))
			{
				throw dateTimeError(null);
			}
			return result;
		}
		catch (DateTimeException e)
		{
			throw dateTimeError(e);
		}
	}

	private static boolean isValid(LocalDateTime value)
	{
		// Only the lower bound is checked; values later than any maximum pass.
		return value.compareTo(DateTimeG5Type.MIN_VALUE) >= 0;
	}

	private static IllegalFormatBslException invalidStringError(String str, Throwable cause)
	{
		return new IllegalFormatBslException(Messages.cant_convert_string__0__to_dateTime(str), cause);
	}

	private static IllegalArgumentBslException dateTimeError(Throwable cause)
	{
		return new IllegalArgumentBslException(Messages.date_time_init_error(), cause);
	}

	/**
	 * Nanoseconds per millisecond, used to turn the nanosecond field into milliseconds.
	 */
	private static final int MS_TO_NANOS = 1_000_000;

	private DateTimeFunctions()
	{
	}
}
