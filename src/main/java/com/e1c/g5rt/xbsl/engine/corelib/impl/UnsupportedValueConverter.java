/*
 * Formatting converter for values with no text conversion: every convert call throws
 * UnsupportedOperationException, whatever the value, language or process.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.FormattableOperations;

public final class UnsupportedValueConverter implements FormattableOperations<Object> {

    public static final UnsupportedValueConverter INSTANCE = new UnsupportedValueConverter();

    @Override
    public String convert(Object self, String lang, IBslProcess process) {
        throw new UnsupportedOperationException();
    }

}
