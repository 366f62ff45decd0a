/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for a value whose type does not fit the declared types.
 */
public class TypeCheckException extends BslException {

    public TypeCheckException(String message) {
        super(message, null);
    }
}
