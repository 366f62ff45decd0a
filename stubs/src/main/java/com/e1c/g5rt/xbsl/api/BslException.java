/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.BslException, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.UUID;

/**
 * An exception a script can catch. Its script type decides which catch clause takes it; this base
 * has the type Exception, the built-in exceptions have their own.
 */
public abstract class BslException extends BslExceptionBase implements IG5TypeHolder {

    private final String errorId = UUID.randomUUID().toString();
    private final String nativeStackTrace;

    protected BslException(String message, Throwable cause) {
        super(message, cause);
        this.nativeStackTrace = null;
    }

    protected BslException(String message, BslException cause, String nativeStackTrace) {
        super(message, cause);
        this.nativeStackTrace = nativeStackTrace;
    }

    @Override
    public IG5Type getG5Type() {
        return ExceptionG5Type.INSTANCE;
    }

    /** Identifies this occurrence of the error. */
    public String getErrorId() {
        return errorId;
    }

    /** The message without the type; empty when there is none. */
    public String getRawMessage() {
        return super.getMessage() == null ? "" : super.getMessage();
    }

    /** The type in {@code alias} and the message: "Type: message". */
    public String info(LangAlias alias) {
        String type = getG5Type().getSignature(alias);
        return getRawMessage().isEmpty() ? type : type + ": " + getRawMessage();
    }

    /** The script stack, followed by the Java stack the exception was raised with, if any. */
    @Override
    public String getBslStackTrace() {
        return nativeStackTrace == null ? super.getBslStackTrace() : super.getBslStackTrace() + "\n" + nativeStackTrace;
    }
}
