/*
 * Adapts threetenbp ZoneId to the time-zone operations. The system zone comes from the process
 * environment, not the JVM default. IDs are parsed and printed, and offsets are returned as
 * Durations.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.TimeZoneOperations;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

final class ZoneIdHandler implements TimeZoneOperations<ZoneId> {

    static final ZoneIdHandler INSTANCE = new ZoneIdHandler();

    private ZoneIdHandler() {
    }

    @Override
    public ZoneId getSystemZone(IBslProcess process) {
        return process.getEnvironment().getTimeZone();
    }

    @Override
    public ZoneId parseZone(String zoneId) {
        try {
            // ZoneId.of accepts region IDs and offsets such as "+03:00". Any DateTimeException,
            // including one for an unknown region, becomes an argument error.
            return ZoneId.of(zoneId);
        } catch (DateTimeException e) {
            throw new IllegalArgumentBslException(IMessageList.Messages.time_zone_init_error(), e);
        }
    }

    @Override
    public String getZoneIdString(ZoneId zone) {
        return zone.getId();
    }

    @Override
    public Duration getOffsetAt(ZoneId zone, Instant instant) {
        // The offset's total seconds become a Duration, so +03:00 gives 10800 seconds. For a
        // region zone the result depends on the instant because of daylight saving.
        return Duration.ofSeconds(zone.getRules().getOffset(instant).getTotalSeconds());
    }

    @Override
    public Duration getCurrentOffset(ZoneId zone) {
        return Duration.ofSeconds(zone.getRules().getOffset(Instant.now()).getTotalSeconds());
    }

    @Override
    public String toString(ZoneId zone) {
        return zone.getId();
    }
}
