/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;

/**
 * The script exception IndexOutOfBoundsException: an index outside the valid range.
 */
public class IndexOutOfBoundsBslException extends BslException {

    public IndexOutOfBoundsBslException() {
        super(null, null);
    }

    public IndexOutOfBoundsBslException(String message) {
        super(message, null);
    }

    public IndexOutOfBoundsBslException(String message, Throwable cause) {
        super(message, cause);
    }

    public IndexOutOfBoundsBslException(BslException cause) {
        super(null, cause);
    }

    public IndexOutOfBoundsBslException(int index, int maxIndex) {
        this(index, maxIndex, null);
    }

    /** The message names the index and the valid range 0..maxIndex. */
    public IndexOutOfBoundsBslException(int index, int maxIndex, Throwable cause) {
        super("Index " + index + " is out of bounds [0, " + maxIndex + "]", cause);
    }

    @Override
    public IG5Type getG5Type() {
        return IndexOutOfBoundsExceptionG5Type.INSTANCE;
    }
}
