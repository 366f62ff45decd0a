/*
 * Covers a time-of-day type: creating and parsing it, reading its fields, shifting or replacing a
 * field, snapping to the start or end of a second, minute or hour, and formatting. Shifts and
 * withX calls return a value instead of changing the context.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.LocalTime;

public interface LocalTimeOperations<TTime> {
  /**
   * Unlike the other methods, this one returns a plain LocalTime rather than the runtime's own
   * time type.
   */
  LocalTime fromObject(Object object, IBslProcess process);
  /**
   * The argument order is hour, minute, second, millisecond, as the constructor declares them;
   * callers must follow this order.
   */
  TTime create(int hour, int minute, int second, int millisecond);
  TTime parseTime(String value);
  int getHour(TTime context);
  int getMinute(TTime context);
  int getSecond(TTime context);
  int getMillis(TTime context);
  TTime addHours(TTime context, int hours);
  TTime addMinutes(TTime context, int minutes);
  TTime addSeconds(TTime context, int seconds);
  TTime addMillis(TTime context, int millis);
  TTime withHour(TTime context, int hour);
  TTime withMinute(TTime context, int minute);
  TTime withSecond(TTime context, int second);
  TTime withMillis(TTime context, int millis);
  /**
   * The start and end pairs give the two bounds of the enclosing second, minute or hour.
   */
  TTime startOfSecond(TTime context);
  TTime endOfSecond(TTime context);
  TTime startOfMinute(TTime context);
  TTime endOfMinute(TTime context);
  TTime startOfHour(TTime context);
  TTime endOfHour(TTime context);
  String formatWithPattern(TTime context, String pattern, IBslProcess process);
  String formatSeconds(TTime context, IBslProcess process);
  String toString(TTime context);
}
