/*
 * Script-facing random functions that create RandomGenerator instances, then check bounds and
 * alphabets before delegating to them. A generator is either unseeded (secure or thread-local) or
 * seeded for a repeatable sequence. The Object-typed interface methods cast the generator to
 * RandomGenerator and forward to the typed overloads.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.RandomOperations;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * XBSL functions for <code>RandomGenerator</code>.
 */
public class RandomFunctions implements RandomOperations {

    @Override
    public Object createSecure(boolean secure) {
        return createRandom(secure);
    }

    public RandomGenerator createRandom(boolean secure) {
        return new RandomGenerator(secure);
    }

    @Override
    public Object createWithSeed(long seed) {
        return createSeededRandom(seed);
    }

    public RandomGenerator createSeededRandom(long seed) {
        return new RandomGenerator(seed);
    }

    @Override
    public BigDecimal nextDecimalInRange(Object generator, BigDecimal min, BigDecimal max) {
        // The range variant goes through nextInteger, so both bounds must be whole numbers and the
        // result is an integer.
        return nextInteger((RandomGenerator)generator, min, max);
    }

    @Override
    public BigDecimal nextDecimal(Object generator, BigDecimal min, BigDecimal max) {
        return nextDecimal((RandomGenerator)generator, min, max);
    }

    public BigDecimal nextDecimal(RandomGenerator generator, BigDecimal min, BigDecimal max) {
        // Bounds must satisfy min < max, so equal bounds are rejected too; min 5 with max 5 fails.
        if (max.compareTo(min) <= 0) {
            throw new IllegalArgumentBslException(
                    IMessageList.Messages.wrong_bounds__0__1(min.toPlainString(), max.toPlainString()));
        }

        return generator.nextDecimalInRange(min, max);
    }

    public BigDecimal nextInteger(RandomGenerator generator, BigDecimal min, BigDecimal max) {
        if (max.compareTo(min) <= 0) {
            throw new IllegalArgumentBslException(
                    IMessageList.Messages.wrong_bounds__0__1(min.toPlainString(), max.toPlainString()));
        }

        final BigInteger minInt;
        try {
            // toBigIntegerExact fails when the fraction is nonzero, so 2.0 is accepted as 2 but
            // 2.5 raises the integer-expected error.
            minInt = min.toBigIntegerExact();
        } catch (ArithmeticException ignored) {
            throw new IllegalArgumentBslException(IMessageList.Messages.integer_expected(), ignored);
        }
        final BigInteger maxInt;
        try {
            maxInt = max.toBigIntegerExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentBslException(IMessageList.Messages.integer_expected(), e);
        }

        // The result lies in [min, max); for example, min 1 and max 4 yield 1, 2 or 3.
        return generator.nextBigIntegerInRange(minInt, maxInt);
    }

    @Override
    public ByteString nextBytes(Object generator, int num) {
        return nextBytes((RandomGenerator)generator, num);
    }

    public ByteString nextBytes(RandomGenerator generator, int num) {
        // num is passed on as is; a negative num makes the generator's array allocation throw
        // NegativeArraySizeException.
        return generator.randomBytes(num);
    }

    @Override
    public String nextString(Object generator, int length, String alphabet) {
        return nextString((RandomGenerator)generator, length, alphabet);
    }

    public String nextString(RandomGenerator generator, int length, String alphabet) {
        // An empty alphabet is rejected here because the generator picks each character with
        // nextInt(alphabet.length()), which throws for zero. A length of zero simply gives an
        // empty string.
        if (alphabet.isEmpty()) {
            throw new IllegalArgumentBslException(IMessageList.Messages.alphabet_must_not_be_empty());
        }

        return generator.randomString(length, alphabet);
    }

}
