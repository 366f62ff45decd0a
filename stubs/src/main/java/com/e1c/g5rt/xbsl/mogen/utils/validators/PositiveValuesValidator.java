/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.utils.validators.PositiveValuesValidator, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.utils.validators;

import java.math.BigDecimal;

import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;

/**
 * Rejects a Number argument that is zero or below.
 */
public final class PositiveValuesValidator {
    public static final PositiveValuesValidator INSTANCE = new PositiveValuesValidator();

    private PositiveValuesValidator() {
    }

    public void validate(Object value) {
        if (value instanceof BigDecimal && ((BigDecimal) value).signum() <= 0) {
            throw new IllegalArgumentBslException("Значение должно быть больше нуля: " + value);
        }
    }
}
