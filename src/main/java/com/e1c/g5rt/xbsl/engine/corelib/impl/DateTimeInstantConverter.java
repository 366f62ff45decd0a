/*
 * Converts between the engine's Instant values and calendar fields, local date-times, strings and
 * display text, using the threeten backport classes. The three create paths all go through
 * toInstantChecked. It keeps InstantG5Type.MIN_VALUE as the lowest allowed instant and maps
 * DateTimeG5Type.MIN_VALUE straight to it, while toLocalDateTime2 and format2 map that minimum
 * back. Library DateTimeException failures become IllegalArgumentBslException when building and
 * IllegalFormatBslException when parsing, with a separate message when the cause is a
 * ZoneRulesException. The InstantOperations overrides delegate to the typed methods; toString,
 * format and toLocalDateTime first cast their Object argument to Instant.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.InstantOperations;
import com.e1c.g5rt.xbsl.utils.helpers.BslParametersHelper;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.zone.ZoneRulesException;

final class DateTimeInstantConverter
		implements InstantOperations
{
	/**
	 * Shared instance; the private constructor stops outside code from making more.
	 */
	static final DateTimeInstantConverter INSTANCE = new DateTimeInstantConverter();

	private DateTimeInstantConverter()
	{
	}

	public Instant currentInstant()
	{
		// Truncation drops sub-millisecond digits: a clock reading of 12:00:00.123456789 becomes
		// 12:00:00.123. That matches the millisecond field taken by toInstantFromFields and the
		// three fraction digits formatIso prints.
		return Instant.now().truncatedTo(ChronoUnit.MILLIS);
	}

	public Instant toInstantFromFields(int year,
	                                   int month,
	                                   int day,
	                                   int hour,
	                                   int minute,
	                                   int second,
	                                   int millisecond,
	                                   ZoneId timeZone)
	{
		try
		{
			// LocalDateTime.of rejects out-of-range fields, such as month 13 or day 31 in a 30-day
			// month, and with(MILLI_OF_SECOND) rejects a millisecond outside 0 to 999. Both raise
			// DateTimeException, which the catch turns into an initialization error.
			LocalDateTime localDateTime = LocalDateTime
					.of(year, month, day, hour, minute, second).with(ChronoField.MILLI_OF_SECOND, millisecond);
			// A ZoneRulesException raised while resolving the zone rules is a DateTimeException,
			// so it is caught below and initError gives it the wrong-zone message.
			return toInstantChecked(localDateTime, timeZone);
		}
		catch (DateTimeException ee)
		{
			throw initError(ee);
		}
	}

	public Instant toInstantFromDate(int year,
	                                 int month,
	                                 int day,
	                                 ZoneId timeZone)
	{
		try
		{
			// Time of day is fixed at midnight, 00:00.
			LocalDateTime localDateTime = LocalDateTime.of(year, month, day, 0, 0);
			return toInstantChecked(localDateTime, timeZone);
		}
		catch (DateTimeException ee)
		{
			throw initError(ee);
		}
	}

	public Instant toInstantFromLocalDate(LocalDate date, Object time, ZoneId timeZone)
	{
		try
		{
			// A skipped time argument means midnight (LocalTime.MIN); any other value is converted
			// by BslParametersHelper.asLocalTime.
			LocalDateTime localDateTime = LocalDateTime.of(
					date, time == Skipped.INSTANCE ? LocalTime.MIN : BslParametersHelper.asLocalTime(time, 1));
			return toInstantChecked(localDateTime, timeZone);
		}
		catch (DateTimeException ee)
		{
			throw initError(ee);
		}
	}

	public Instant parseInstant(String valueString)
	{
		try
		{
			Instant result = DateTimeUtils.parseInstant(valueString);
			// Parsed values earlier than the instant minimum are rejected, while the minimum
			// itself is accepted.
			if (result.compareTo(InstantG5Type.MIN_VALUE) >= 0)
			{
				return result;
			}
			else
			{
				// Passing a null cause makes parseError pick the generic cannot-convert message,
				// since null is never a ZoneRulesException.
				throw parseError(valueString, null);
			}
		}
		catch (DateTimeException ee)
		{
			throw parseError(valueString, ee);
		}
	}

	public LocalDateTime toLocalDateTime2(Instant value, ZoneId timeZone)
	{
		// The instant minimum maps back to the date-time minimum without any zone conversion,
		// mirroring toInstantChecked so the minimum survives a round trip in any zone.
		if (value.equals(InstantG5Type.MIN_VALUE))
		{
			return DateTimeG5Type.MIN_VALUE;
		}
		else
		{
			return value.atZone(ZoneIdUtil.toZoneId(timeZone)).toLocalDateTime();
		}
	}

	public String format2(Instant value, IBslProcess process)
	{
		if (value.equals(InstantG5Type.MIN_VALUE))
		{
			// The minimum instant is presented as an empty string.
			return "";
		}
		else
		{
			// Uses the process environment's zone. The pattern has no fraction, so milliseconds
			// are dropped: a local time 03:04:05.678 prints as 03:04:05 after the day.month.year
			// part.
			return LocalDateTime.ofInstant(value, process.getEnvironment().getTimeZone())
			                    .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"));
		}
	}

	public String formatIso(Instant instant)
	{
		// Always rendered in UTC with exactly three fraction digits and a literal Z, so an instant
		// at 03:04:05 UTC ends in T03:04:05.000Z. The minimum instant gets no special case here.
		LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
		return localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")) + 'Z';
	}

	/**
	 * Converts LocalDateTime to Instant with given time zone.
	 * Throws exception if resulting instant is less than {@link InstantG5Type#MIN_VALUE}.
	 *
	 * @param datetime
	 * 		date and time to convert
	 * @param timezone
	 * 		time zone
	 *
	 * @return result of conversion
	 */
	static Instant toInstantChecked(LocalDateTime datetime, Object timezone)
	{
		// The date-time minimum short-circuits before any zone lookup, so it converts to the
		// instant minimum whatever the zone.
		if (datetime.equals(DateTimeG5Type.MIN_VALUE))
		{
			return InstantG5Type.MIN_VALUE;
		}
		else
		{
			// getOffset(LocalDateTime) returns a single offset even for a local time skipped or
			// repeated by a daylight-saving change, namely the offset in force before the
			// transition.
			Instant result = datetime.toInstant(ZoneIdUtil.toZoneId(timezone)
			                                              .getRules()
			                                              .getOffset(datetime));
			// Only instants strictly before the minimum fail.
			if (result.compareTo(InstantG5Type.MIN_VALUE) < 0)
			{
				throw new IllegalArgumentBslException(IMessageList.Messages.instant_out_of_bounds());
			}
			return result;
		}
	}

	private static IllegalFormatBslException parseError(String valueString, Throwable ee)
	{
		// A null cause or any cause other than ZoneRulesException selects the generic message.
		String message = ee instanceof ZoneRulesException
		                 ? IMessageList.Messages.cant_convert_string__0__to_instant_wrong_zone_name(valueString)
		                 : IMessageList.Messages.cant_convert_string__0__to_instant(valueString);
		return new IllegalFormatBslException(message, ee);
	}

	private static IllegalArgumentBslException initError(Throwable ee)
	{
		String message = ee instanceof ZoneRulesException
		                 ? IMessageList.Messages.instant_init_error_wrong_zone_name()
		                 : IMessageList.Messages.instant_init_error();
		return new IllegalArgumentBslException(message, ee);
	}

	// Untyped entry points of InstantOperations delegating to the typed methods above
	@Override
	public String toString(Object value)
	{
		// Unlike format, this string form is ISO in UTC, independent of the process time zone.
		return formatIso((Instant)value);
	}

	@Override
	public String format(Object value, IBslProcess process)
	{
		return format2((Instant)value, process);
	}

	@Override
	public LocalDateTime toLocalDateTime(Object value, ZoneId timeZone)
	{
		return toLocalDateTime2((Instant)value, timeZone);
	}

	@Override
	public Object parse(String valueString)
	{
		return parseInstant(valueString);
	}

	@Override
	public Object create(LocalDate date, Object time, ZoneId timeZone)
	{
		return toInstantFromLocalDate(date, time, timeZone);
	}

	@Override
	public Object create(int year, int month, int day, ZoneId timeZone)
	{
		return toInstantFromDate(year, month, day, timeZone);
	}

	@Override
	public Object create(int year,
	                     int month,
	                     int day,
	                     int hour,
	                     int minute,
	                     int second,
	                     int millisecond,
	                     ZoneId timeZone)
	{
		return toInstantFromFields(year, month, day, hour, minute, second, millisecond, timeZone);
	}

	@Override
	public Object now()
	{
		return currentInstant();
	}

}
