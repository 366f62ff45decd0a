/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;

/**
 * The script exception IllegalFormatException: text that does not have the expected format.
 */
public class IllegalFormatBslException extends BslException {

    public IllegalFormatBslException() {
        super(null, null);
    }

    public IllegalFormatBslException(String message) {
        super(message, null);
    }

    public IllegalFormatBslException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalFormatBslException(BslException cause) {
        super(null, cause);
    }

    @Override
    public IG5Type getG5Type() {
        return IllegalFormatExceptionG5Type.INSTANCE;
    }
}
