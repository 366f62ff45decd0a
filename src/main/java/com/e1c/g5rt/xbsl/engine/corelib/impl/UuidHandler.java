/*
 * Converts UUIDs to and from text and creates random ones, delegating parsing to FastUUID and
 * generation to UuidUtil.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.utils.common.UuidUtil;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.UuidOperations;
import com.eatthepath.uuid.FastUUID;

public final class UuidHandler implements UuidOperations<java.util.UUID> {

    public static final UuidHandler INSTANCE = new UuidHandler();

    private UuidHandler() {
    }

    @Override
    public String toString(java.util.UUID uuid) {
        // Both string forms come from UUID.toString, which gives lowercase hex in 8-4-4-4-12
        // groups.
        return uuid.toString();
    }

    @Override
    public java.util.UUID createRandom() {
        return UuidUtil.createRandomUUID();
    }

    @Override
    public java.util.UUID parseUuid(String uidString) {
        try {
            return FastUUID.parseUUID(uidString);
        } catch (IllegalArgumentException e) {
            // A parse failure is reported as a format error naming the input, with the original
            // exception kept as its cause.
            throw new IllegalFormatBslException(IMessageList.Messages.cant_convert_to_uuid(uidString), e);
        }
    }

    @Override
    public String toCanonicalString(java.util.UUID uuid) {
        return uuid.toString(); // That's already canonical
    }
}
