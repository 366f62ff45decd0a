/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.NotSupportedBslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;

/**
 * The script exception NotSupportedException: an operation the value does not support.
 */
public class NotSupportedBslException extends BslException {

    public NotSupportedBslException() {
        super(null, null);
    }

    public NotSupportedBslException(String message) {
        super(message, null);
    }

    public NotSupportedBslException(BslException cause) {
        super(null, cause);
    }

    public NotSupportedBslException(String message, BslException cause) {
        super(message, cause);
    }

    @Override
    public IG5Type getG5Type() {
        return NotSupportedExceptionG5Type.INSTANCE;
    }
}
