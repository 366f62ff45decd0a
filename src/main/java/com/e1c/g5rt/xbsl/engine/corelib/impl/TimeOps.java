/*
 * Works on LocalTime values at millisecond precision through one shared INSTANCE. Values come from
 * the current time in a resolved zone, from separate parts or from parsed text. Accessors,
 * arithmetic and setters then act on them, and the start and end helpers snap to the bounds of a
 * second, minute or hour. Invalid parts or text become BSL exceptions.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.types.utils.formatters.DateTimeG5Formatter;
import com.e1c.g5rt.types.utils.formatters.exceptions.IncorrectFormatStringException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.LocalTimeOperations;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

final class TimeOps implements LocalTimeOperations<LocalTime> {

  /**
   * 999_000_000 ns is 999 ms, so end-of-period values stay on the millisecond grid instead of
   * reaching 999_999_999.
   */
  private static final int MAX_SUBSECOND_NANOS = 999_000_000;
  private static final int MAX_SECOND_VALUE = 59;

  static final TimeOps INSTANCE = new TimeOps();

  private TimeOps() {
  }

  @Override
  public LocalTime fromObject(Object src, IBslProcess proc) {
    // The zone comes from src via ZoneIdUtil. Truncating drops digits past the millisecond, so
    // 10:15:30.123456789 becomes 10:15:30.123.
    return ZoneIdUtil
        .getCurrentDateTime(ZoneIdUtil.resolveZone(src, proc))
        .toLocalTime()
        .truncatedTo(ChronoUnit.MILLIS);
  }

  @Override
  public LocalTime create(int hour, int minute, int second, int milliSecond) {
    // LocalTime.of also rejects an hour outside 0..23 or a minute or second outside 0..59, and
    // these share the bad-milliSecond message.
    try {
      // milliSecond outside 0..999 yields DateTimeException, surfaced as a BSL argument error.
      return LocalTime.of(hour, minute, second).with(ChronoField.MILLI_OF_SECOND, milliSecond);
    } catch (DateTimeException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.time_init_error(),
          e
      );
    }
  }

  @Override
  public LocalTime parseTime(String string) {
    try {
      // Surrounding whitespace is trimmed before parsing, but the error message quotes the string
      // as given.
      return DateTimeUtils.parseTime(string.trim());
    } catch (DateTimeException e) {
      throw new IllegalFormatBslException(
          IMessageList.Messages.cant_convert_string__0__to_time(string),
          e
      );
    }
  }

  @Override
  public int getHour(LocalTime time) {
    return time.getHour();
  }

  @Override
  public int getMinute(LocalTime time) {
    return time.getMinute();
  }

  @Override
  public int getSecond(LocalTime time) {
    return time.getSecond();
  }

  @Override
  public int getMillis(LocalTime time) {
    // Integer division truncates, so 123_456_789 ns reads as 123.
    return time.getNano() / 1_000_000;
  }

  @Override
  public LocalTime addHours(LocalTime time, int hours) {
    // plusHours wraps around midnight, so 23:00 plus 2 hours gives 01:00. The other add methods
    // wrap the same way.
    return time.plusHours(hours);
  }

  @Override
  public LocalTime addMinutes(LocalTime time, int minutes) {
    return time.plusMinutes(minutes);
  }

  @Override
  public LocalTime addSeconds(LocalTime time, int seconds) {
    return time.plusSeconds(seconds);
  }

  @Override
  public LocalTime addMillis(LocalTime time, int millis) {
    // Multiplying by a long keeps large millisecond counts from overflowing int before the nanos
    // are added.
    return time.plusNanos(millis * 1_000_000L);
  }

  @Override
  public LocalTime withHour(LocalTime time, int hour) {
    try {
      return time.withHour(hour);
    } catch (DateTimeException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.time_part_incorrect(),
          e
      );
    }
  }

  @Override
  public LocalTime withMinute(LocalTime time, int minute) {
    try {
      return time.withMinute(minute);
    } catch (DateTimeException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.time_part_incorrect(),
          e
      );
    }
  }

  @Override
  public LocalTime withSecond(LocalTime time, int second) {
    try {
      return time.withSecond(second);
    } catch (DateTimeException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.time_part_incorrect(),
          e
      );
    }
  }

  @Override
  public LocalTime withMillis(LocalTime time, int millis) {
    try {
      // Setting MILLI_OF_SECOND replaces all nanos with millis * 1_000_000, so finer digits are
      // cleared. Values outside 0..999 throw.
      return time.with(ChronoField.MILLI_OF_SECOND, millis);
    } catch (DateTimeException e) {
      throw new IllegalArgumentBslException(
          IMessageList.Messages.time_part_incorrect(),
          e
      );
    }
  }

  @Override
  public LocalTime startOfSecond(LocalTime time) {
    return time.withNano(0);
  }

  @Override
  public LocalTime endOfSecond(LocalTime time) {
    return time.withNano(MAX_SUBSECOND_NANOS);
  }

  @Override
  public LocalTime startOfMinute(LocalTime time) {
    return LocalTime.of(time.getHour(), time.getMinute(), 0, 0);
  }

  @Override
  public LocalTime endOfMinute(LocalTime time) {
    // Keeps the hour and minute and moves to the last millisecond, so 10:15:42.500 becomes
    // 10:15:59.999.
    return LocalTime.of(time.getHour(), time.getMinute(), MAX_SECOND_VALUE, MAX_SUBSECOND_NANOS);
  }

  @Override
  public LocalTime startOfHour(LocalTime time) {
    return LocalTime.of(time.getHour(), 0, 0, 0);
  }

  @Override
  public LocalTime endOfHour(LocalTime time) {
    // 10:15:42.500 becomes 10:59:59.999, and MAX_SECOND_VALUE serves as the last minute as well as
    // the last second.
    return LocalTime.of(time.getHour(), MAX_SECOND_VALUE, MAX_SECOND_VALUE, MAX_SUBSECOND_NANOS);
  }

  @Override
  public String formatWithPattern(LocalTime time, String pattern, IBslProcess proc) {
    try {
      // The pattern is read with the default alias from the process environment. A bad pattern
      // becomes IllegalFormatBslException carrying only the message.
      return DateTimeG5Formatter.INSTANCE.format(time, pattern, proc.getEnvironment().getDefaultAlias());
    } catch (IncorrectFormatStringException e) {
      throw new IllegalFormatBslException(e.getMessage());
    }
  }

  @Override
  public String formatSeconds(LocalTime time, IBslProcess proc) {
    // HH gives a 24-hour clock and millis are dropped, so 09:05:07.250 prints as "09:05:07".
    return time.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
  }

  @Override
  public String toString(LocalTime time) {
    // Same clock with millis added, so 09:05:07.250 prints as "09:05:07.250".
    return time.format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS"));
  }

}
