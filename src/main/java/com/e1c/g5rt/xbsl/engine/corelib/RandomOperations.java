/*
 * Makes seeded or secure generators and draws decimals, bytes, and strings from a given alphabet.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.bytes.ByteString;

import java.math.BigDecimal;

public interface RandomOperations<TRandom> {
  TRandom createWithSeed(long seed);
  TRandom createSecure(boolean useSystemEntropy);
  BigDecimal nextDecimal(TRandom context, BigDecimal min, BigDecimal max);
  BigDecimal nextDecimalInRange(TRandom context, BigDecimal min, BigDecimal max);
  ByteString nextBytes(TRandom context, int count);
  String nextString(TRandom context, int length, String alphabet);
}
