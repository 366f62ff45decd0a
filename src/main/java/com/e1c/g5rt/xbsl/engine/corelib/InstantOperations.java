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
   * Day comes first and year last here, unlike the usual year-month-day order, so callers must
   * pass arguments in this order.
   */
  TInstant createFromFields(int dayOfMonth, int monthValue, int year, int hour, int minute, int second, int millis, ZoneId zoneId);
  TInstant createFromDate(int dayOfMonth, int monthValue, int year, ZoneId zoneId);
  /**
   * The local time arrives boxed as Object.
   */
  TInstant createFromLocalDate(LocalDate localDate, Object boxedLocalTime, ZoneId zoneId);
  TInstant parse(String value);
  LocalDateTime toLocalDateTime2(TInstant context, ZoneId zoneId);
  String format2(TInstant context, IBslProcess process);
  String toString(TInstant context);
}
