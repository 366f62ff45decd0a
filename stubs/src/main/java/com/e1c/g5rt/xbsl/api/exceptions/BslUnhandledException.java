/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.BslUnhandledException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.xbsl.api.BslExceptionBase;

/**
 * A Java failure that left a script; no script handler catches it.
 */
public class BslUnhandledException extends BslExceptionBase {

    public BslUnhandledException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
