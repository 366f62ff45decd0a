/* Small working replacement of the outside class com.e1c.g5rt.utils.common.G5Preconditions, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

/**
 * Argument checks that throw {@link IllegalArgumentException}.
 */
public final class G5Preconditions {
    public static <T> T checkArgumentNotNull(T value) {
        return checkArgumentNotNull(value, "Argument must not be null");
    }

    public static <T> T checkArgumentNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static void checkIsNotNullOrEmpty(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Argument must not be null or empty");
        }
    }
}
