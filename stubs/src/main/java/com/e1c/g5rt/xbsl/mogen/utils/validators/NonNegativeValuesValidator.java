/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.utils.validators;

import java.math.BigDecimal;

import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;

/**
 * Rejects a Number argument below zero.
 */
public final class NonNegativeValuesValidator {
    public static final NonNegativeValuesValidator INSTANCE = new NonNegativeValuesValidator();

    private NonNegativeValuesValidator() {
    }

    public void validate(Object value) {
        if (value instanceof BigDecimal && ((BigDecimal) value).signum() < 0) {
            throw new IllegalArgumentBslException("Значение не может быть отрицательным: " + value);
        }
    }
}
