/*
 * Script operations on BslException: suppressed exceptions, cause, stack trace, error id, raw
 * message and presentations. Java cause and suppressed chains can hold BslExceptions wrapped in
 * other throwables, so getCause and getSuppressedExceptions both go through findBslCause, which
 * walks a chain to its first BslException. The localized presentation uses the exception's own
 * info text in the process default language. The English and debug forms are built from the type
 * signature plus the raw message. The Object-typed overrides cast to BslException and delegate.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.engine.corelib.ExceptionOperations;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionFunctions implements ExceptionOperations {

    public static final ExceptionFunctions INSTANCE = new ExceptionFunctions();

    /**
     * Element type for the suppressed-exception array, built once from the exception type set and
     * shared by every call.
     */
    private static final G5GenType EXCEPTION_ARRAY_TYPE = ReadableArrayG5Type.of(ExceptionG5Type.typeSet());

    public IG5ReadableArray getSuppressedExceptions(BslException self) {
        // Each suppressed throwable maps to the first BslException in its own cause chain. Entries
        // with none are dropped, so the result can be shorter than getSuppressed().
        List<BslException> list = new ArrayList<>(self.getSuppressed().length);
        for (Throwable suppressed : self.getSuppressed()) {
            BslException cause = findBslCause(suppressed);
            if (cause != null) {
                list.add(cause);
            }
        }
        return G5ReadableArray.wrap(EXCEPTION_ARRAY_TYPE, list);
    }

    public String getStackTrace(BslException self) {
        return self.getBslStackTrace();
    }

    public String getErrorId(BslException self) {
        return self.getErrorId();
    }

    public BslException getCause(BslException self) {
        // The search starts below self, so the result is the nearest BslException under it, or
        // null when self has no cause or no BslException lies in the chain.
        return findBslCause(self.getCause());
    }

    /**
     * Searches for a BslException inside a chain of throwables, starting with the throwable itself.
     */
    @Nullable
    private BslException findBslCause(Throwable throwable) {
        // A null or a direct BslException is returned as it is; casting null yields null.
        if (throwable instanceof BslException || throwable == null) {
            return (BslException) throwable;
        }
        var cause = throwable.getCause();

        // Follows getCause links until it meets a BslException or the chain ends. For example, a
        // RuntimeException wrapping an IOException that wraps a BslException returns that
        // BslException.
        while (!(cause instanceof BslException) && cause != null) {
            cause = cause.getCause();
        }
        if (cause != null) {
            return (BslException) cause;
        }
        return null;
    }

    public String getRawMessage(BslException self) {
        return self.getRawMessage();
    }

    public String getPresentation(BslException self, IBslProcess process) {
        // Uses the exception's info text in the environment's default language. This is a
        // different form from the signature-based English presentation.
        return self.info(process.getEnvironment().getDefaultAlias());
    }

    public String getEnglishPresentation(BslException self, IBslProcess process) {
        // The process argument is not used; the language is fixed to English.
        return formatWithSignature(self, LangAlias.English);
    }

    public void appendTo(BslException self, IDebugStringBuilder sb) {
        // The language is taken from the builder's own alias.
        sb.append(formatWithSignature(self, sb.getAlias()));
    }

    private static String formatWithSignature(BslException exception, LangAlias lang) {
        // Starts from the signature of the exception's script type in the requested language. The
        // raw message is appended after ": " only when it has non-whitespace text, so with
        // signature S a message "  " gives just S.
        var signature = exception.getG5Type().getSpec().getSignature(lang);
        if (!exception.getRawMessage().trim().isEmpty()) {
            return signature + ": " + exception.getRawMessage();
        }
        return signature;
    }

    @Override
    public void appendTo(Object self, IDebugStringBuilder sb) {
        appendTo((BslException) self, sb);
    }

    @Override
    public String getEnglishPresentation(Object self, IBslProcess process) {
        return getEnglishPresentation((BslException) self, process);
    }

    @Override
    public String getPresentation(Object self, IBslProcess process) {
        return getPresentation((BslException) self, process);
    }

    @Override
    public String getRawMessage(Object self) {
        return getRawMessage((BslException) self);
    }

    @Override
    public BslException getCause(Object self) {
        return getCause((BslException) self);
    }

    @Override
    public String getErrorId(Object self) {
        return getErrorId((BslException) self);
    }

    @Override
    public String getStackTrace(Object self) {
        return getStackTrace((BslException) self);
    }

    @Override
    public IG5ReadableArray getSuppressedExceptions(Object self) {
        return getSuppressedExceptions((BslException) self);
    }

}
