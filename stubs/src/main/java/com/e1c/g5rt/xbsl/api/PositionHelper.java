/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.PositionHelper, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * Packs a source position (line, column) into a long: the line in the high 32 bits.
 */
public final class PositionHelper {

    public static long position(int line, int column) {
        return ((long) line << 32) | (column & 0xFFFFFFFFL);
    }

    public static int getLine(long position) {
        return (int) (position >>> 32);
    }
}
