package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.LocalTime;

/**
 * Operations behind the local time type.
 */
public interface LocalTimeOperations<TTime> {
  /**
   * Converts an arbitrary object to a LocalTime in the process's context.
   */
  LocalTime fromObject(Object object, IBslProcess process);
  /**
   * The argument order is hour, minute, nanoOfDay, second, with nanoseconds before seconds;
   * callers must follow this order.
   */
  TTime createTime(int hour, int minute, int nanoOfDay, int second);
  TTime parse(String value);
  int getHour(TTime context);
  int getMinute(TTime context);
  int getSecond(TTime context);
  int getNano(TTime context);
  TTime plusHours(TTime context, int hours);
  TTime plusMinutes(TTime context, int minutes);
  TTime plusSeconds(TTime context, int seconds);
  TTime plusNanos(TTime context, int nanos);
  TTime minusHours(TTime context, int hours);
  TTime minusMinutes(TTime context, int minutes);
  TTime minusSeconds(TTime context, int seconds);
  TTime minusNanos(TTime context, int nanos);
  TTime truncateToHour(TTime context);
  TTime truncateToMinute(TTime context);
  TTime truncateToSecond(TTime context);
  TTime startOfDay(TTime context);
  TTime toMidnight(TTime context);
  TTime toNoon(TTime context);
  String formatPattern(TTime context, String pattern, IBslProcess process);
  String format(TTime context, IBslProcess process);
  String toString(TTime context);
}
