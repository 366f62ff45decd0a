/*
 * Packs a 10-bit index with higher bits into one int: pack(5, 3) = 5 | 3<<10 = 3077, which unpacks
 * back to 5 and 3.
 */
package com.e1c.g5rt.xbsl.engine.image;

public final class PackedIndex {

  public static int pack(final int index, final int high) {
    assert (index < 0b100_0000_0000);
    return index | (high << 10);
  }

  public static int getIndex(final int index) {
    return index & 0b11_1111_1111;
  }

  public static short getHighBits(final int index) {
    return (short) (index >>> 10);
  }
}
