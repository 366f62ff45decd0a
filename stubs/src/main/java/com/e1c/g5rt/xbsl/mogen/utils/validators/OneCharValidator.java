/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.utils.validators.OneCharValidator, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.utils.validators;

import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;

/**
 * Rejects a String argument that is not exactly one character.
 */
public final class OneCharValidator {
    public static final OneCharValidator INSTANCE = new OneCharValidator();

    private OneCharValidator() {
    }

    public void validate(Object value) {
        if (value instanceof String && ((String) value).length() != 1) {
            throw new IllegalArgumentBslException("Ожидалась строка из одного символа");
        }
    }
}
