/* Small working replacement of the outside class com.e1c.g5rt.types.struct.exceptions.FieldFacetsViolationsException, written from the engine's calls. */
package com.e1c.g5rt.types.struct.exceptions;

/**
 * A structure field given a value it can't hold, or left without one.
 */
public class FieldFacetsViolationsException extends RuntimeException {
    public FieldFacetsViolationsException(String message) {
        super(message);
    }
}
