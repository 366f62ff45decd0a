/*
 * Parses hex text into a ByteString, measures it, slices a subrange of it and renders it back as
 * hex.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.BytesOperations;
import com.google.common.io.BaseEncoding;

import java.util.Locale;

public final class ByteStringHandler implements BytesOperations<ByteString> {
    public static final ByteStringHandler INSTANCE = new ByteStringHandler();

    @Override
    public ByteString parseHex(String hex) {
        try {
            // The input is uppercased first because Guava's base16 decoder accepts only uppercase
            // digits, so "ff" decodes like "FF". Odd length or a non-hex character makes the
            // decoder throw IllegalArgumentException, which is reported as a format error naming
            // the input.
            return ByteString.wrap(BaseEncoding.base16().decode(hex.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            throw new IllegalFormatBslException(IMessageList.Messages.cant_convert_to_bytes(hex));
        }
    }

    @Override
    public int sizeOf(ByteString bytes) {
        return bytes.size();
    }

    @Override
    public ByteString slice(ByteString bytes, int start, Object endExclusive) {
        // The untyped end argument is turned into an index, using the byte size as context, before
        // the start and end are checked against that size.
        var asEndExclusive = BoundsChecks.toExactIndex(bytes.size(), endExclusive);
        BoundsChecks.checkBounds(start, asEndExclusive, bytes.size());
        return bytes.substring(start, asEndExclusive);
    }

    @Override
    public String toString(ByteString bytes) {
        return bytes.toHexString();
    }
}
