/*
 * Wraps a java.util.Random source for script random generators and derives decimals, bounded big
 * integers, byte strings and alphabet strings from it. The source is fixed at construction: a
 * seeded Random, a SecureRandom, or the creating thread's ThreadLocalRandom. The object reports
 * RandomGeneratorType as its script type.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.xbsl.engine.corelib.RandomGeneratorType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import java8.util.concurrent.ThreadLocalRandom;

public class RandomGenerator implements IG5TypeHolder {

    private final Random random;

    public RandomGenerator(long seed) {
        this.random = new Random(seed);
    }

    public RandomGenerator(boolean isSecure) {
        Random r;
        if (isSecure) {
            r = new SecureRandom();
        } else {
            // Keeps the ThreadLocalRandom of the thread that constructs this generator.
            r = ThreadLocalRandom.current();
        }
        this.random = r;
    }

    public BigDecimal nextDecimalInRange(BigDecimal min, BigDecimal max) {
        // For exactly 0 and 1 the double in [0, 1) is returned as is. Otherwise it is scaled: min
        // 2, max 6 and a draw of 0.25 give 0.25*4+2 = 3.
        if (min.equals(BigDecimal.ZERO) && max.equals(BigDecimal.ONE)) {
            return BigDecimal.valueOf(random.nextDouble());
        }

        return BigDecimal.valueOf(random.nextDouble())
                .multiply(max.subtract(min))
                .add(min);
    }

    public BigDecimal nextBigIntegerInRange(BigInteger min, BigInteger max) {
        if (min.equals(BigInteger.ZERO)) {
            return nextBelow(max);
        }
        // Shifts a draw from [0, max-min) up by min, so min 3 and max 7 give 3 to 6.
        return (nextBelow(max.subtract(min))).add(new BigDecimal(min));
    }

    private static final BigInteger INT_MAX = BigInteger.valueOf(Integer.MAX_VALUE);

    /** generates random number between 0 (inclusive) and `n` (exclusive) */
    private BigDecimal nextBelow(BigInteger n) {
        // Bounds up to Integer.MAX_VALUE use Random.nextInt directly, which needs n positive;
        // RandomFunctions ensures this by requiring min < max.
        if (n.compareTo(INT_MAX) <= 0) {
            return BigDecimal.valueOf(random.nextInt(n.intValue()));
        }

        // Larger bounds use rejection sampling. A value with n's bit length is drawn until it
        // falls below n, which keeps the result uniform and needs fewer than two draws on average.
        BigInteger bigValue = new BigInteger(n.bitLength(), random);
        while (bigValue.compareTo(n) >= 0) {
            bigValue = new BigInteger(n.bitLength(), random);
        }

        return new BigDecimal(bigValue);
    }

    public ByteString randomBytes(int size) {
        final byte[] data = new byte[size];
        random.nextBytes(data);

        return ByteString.wrap(data);
    }

    public String randomString(int length, String alphabet) {
        final StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly from the alphabet's positions,
            // so repeated characters weigh more; "aab" gives 'a' two-thirds of the time.
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    @Override
    public IG5Type getG5Type() {
        return RandomGeneratorType.instance;
    }

}
