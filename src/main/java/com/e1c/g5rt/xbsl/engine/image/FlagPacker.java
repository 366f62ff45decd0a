/*
 * Packs an int value and a boolean into one int, with the flag in bit 0: packFlag(5, true) = 11,
 * which unpacks to 5 and true.
 */
package com.e1c.g5rt.xbsl.engine.image;

final public class FlagPacker {
    public static int packFlag(int value, boolean flag) {
        return (value << 1) | (short) (flag ? 1 : 0);
    }

    public static int unpackValue(int packed) {
        return packed >>> 1;
    }

    public static boolean isFlagSet(int packed) {
        return (packed & 1) != 0;
    }
}
