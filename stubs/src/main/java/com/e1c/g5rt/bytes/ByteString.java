/* Small working replacement of the outside class com.e1c.g5rt.bytes.ByteString, written from the engine's calls. */
package com.e1c.g5rt.bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

import com.google.common.io.BaseEncoding;

/**
 * An immutable sequence of bytes.
 */
public final class ByteString {
    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    /** Wraps a copy of {@code data}. */
    public static ByteString wrap(byte[] data) {
        return new ByteString(data.clone());
    }

    public int size() {
        return data.length;
    }

    public ByteString substring(int start, int endExclusive) {
        return new ByteString(Arrays.copyOfRange(data, start, endExclusive));
    }

    public String toHexString() {
        return BaseEncoding.base16().encode(data);
    }

    public String toString(Charset cs) {
        return new String(data, cs);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteString && Arrays.equals(data, ((ByteString) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
