/*
 * Hex parsing, size, slicing and text conversion for a byte-sequence type TBytes.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

public interface BytesOperations<TBytes>
{
    TBytes parseHex(String string);

    int sizeOf(TBytes bytes);

    TBytes slice(TBytes bytes, int size, Object process);

    String toString(TBytes bytes);
}
