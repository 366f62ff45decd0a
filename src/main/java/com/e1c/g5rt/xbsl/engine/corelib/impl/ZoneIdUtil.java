/*
 * Normalises a zone argument to a ZoneId. An omitted argument (Skipped) falls back to the
 * process's zone, a ZoneId passes through, and a Duration becomes a fixed offset.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

final class ZoneIdUtil {
    private ZoneIdUtil() {}

    static ZoneId resolveZone(Object zoneOrOffset, IBslProcess process) {
        if (zoneOrOffset == Skipped.INSTANCE) {
            return toZoneId(process.getEnvironment().getTimeZone());
        }
        return toZoneId(zoneOrOffset);
    }

    static ZoneId toZoneId(Object zoneOrOffset) {
        if (zoneOrOffset instanceof ZoneId) {
            return (ZoneId) zoneOrOffset;
        }
        if (zoneOrOffset instanceof Duration) {
            // Only whole seconds are read, and the allowed range is ZoneOffset's ±18 hours (±64800
            // s). So PT5H30M gives +05:30, while PT19H is rejected.
            long value = ((Duration) zoneOrOffset).getSeconds();
            if (!(ZoneOffset.MIN.getTotalSeconds() <= value &&
                    ZoneOffset.MAX.getTotalSeconds() >= value)) {
                throw new IllegalStateBslException(IMessageList.Messages.invalid_offset_range());
            }
            return ZoneOffset.ofTotalSeconds((int) value);
        }
        // Any other value type raises a plain IllegalStateException rather than a script-level
        // error.
        throw new IllegalStateException();
    }

    static ZonedDateTime getCurrentDateTime(ZoneId zone) {
        return Instant.now().atZone(zone);
    }
}
