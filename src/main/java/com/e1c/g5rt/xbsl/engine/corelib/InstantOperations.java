package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

/**
 * Operations behind the instant type; each factory takes the zone in which the given local fields
 * are interpreted.
 */
public interface InstantOperations<TInstant> {
  TInstant now();
  /**
   * Fields come in the usual year-month-day order, as the constructor declares them, with the
   * zone last.
   */
  TInstant create(int year, int monthValue, int dayOfMonth, int hour, int minute, int second, int millis, ZoneId zoneId);
  TInstant create(int year, int monthValue, int dayOfMonth, ZoneId zoneId);
  /**
   * The local time arrives boxed as Object.
   */
  TInstant create(LocalDate localDate, Object boxedLocalTime, ZoneId zoneId);
  TInstant parse(String value);
  LocalDateTime toLocalDateTime(TInstant context, ZoneId zoneId);
  String format(TInstant context, IBslProcess process);
  String toString(TInstant context);
}
