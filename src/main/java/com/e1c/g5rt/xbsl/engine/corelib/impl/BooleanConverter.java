/*
 * Converts between Java Boolean values and their script text forms. Parsing accepts English and
 * Russian keywords, and output takes its language from the process environment or the debug
 * builder's alias. The Object-typed overrides cast their argument to Boolean and delegate to the
 * typed methods, so a non-Boolean argument fails with ClassCastException.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.BooleanOperations;

/**
 * Boolean parse/formatting.
 */
public class BooleanConverter implements BooleanOperations {

    public java.lang.Boolean parseBoolean(final String s) {
        final String trimmed = s.trim();

        // Input is trimmed and compared ignoring case, so " TRUE " and "истина" both give true.
        if ("True".equalsIgnoreCase(trimmed) || "Истина".equalsIgnoreCase(trimmed)) {
            return true;
        }

        if ("False".equalsIgnoreCase(trimmed) || "Ложь".equalsIgnoreCase(trimmed)) {
            return false;
        }

        // Any other text ends here, including an empty or whitespace-only string, and the message
        // carries the trimmed text.
        throw new IllegalFormatBslException(
                com.e1c.g5rt.xbsl.engine.runtime.IMessageList.Messages.cant_convert_to_boolean(trimmed));
    }

    public String format(java.lang.Boolean b, IBslProcess process) {
        // Only the Russian default alias yields the Russian words; every other alias gets the
        // English ones.
        if (process.getEnvironment().getDefaultAlias() == LangAlias.Russian) {
            return b ? "Истина" : "Ложь";
        }

        return b ? "True" : "False";
    }

    /**
     * Unlike format, this ignores language and returns Boolean.toString's lowercase "true" or
     * "false".
     */
    public String asString(final java.lang.Boolean b) {
        return b.toString();
    }

    public void appendDebugString(java.lang.Boolean b, IDebugStringBuilder builder) {
        if (builder.getAlias() == LangAlias.Russian) {
            builder.append(b ? "Истина" : "Ложь");
        } else {
            builder.append(b ? "True" : "False");
        }
    }

    @Override
    public void appendDebugString(Object value, IDebugStringBuilder builder) {
        appendDebugString((java.lang.Boolean) value, builder);
    }

    @Override
    public String toString(Object value) {
        return asString((java.lang.Boolean) value);
    }

    @Override
    public String format(Object value, IBslProcess process) {
        return format((java.lang.Boolean) value, process);
    }

    @Override
    public Object parse(String s) {
        return parseBoolean(s);
    }

}
