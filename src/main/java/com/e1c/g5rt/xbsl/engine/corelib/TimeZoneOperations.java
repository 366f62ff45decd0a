package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

/**
 * Time zone operations; the offset depends on the instant because a zone's offset can change over
 * time.
 */
public interface TimeZoneOperations<TTimeZone> {
  ZoneId getSystemZone(IBslProcess process);
  TTimeZone parseZone(String offset);
  String getZoneIdString(TTimeZone context);
  Duration getOffsetAt(TTimeZone context, Instant date);
  /**
   * The offset in effect now, as opposed to the offset in effect at a given instant.
   */
  Duration getCurrentOffset(TTimeZone context);
  String toString(TTimeZone context);
}
