/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslException;

/**
 * A script exception for a member or value that cannot be resolved while the script runs.
 */
public class DynamicExecutionException extends BslException {

    public DynamicExecutionException(String message) {
        super(message, null);
    }
}
