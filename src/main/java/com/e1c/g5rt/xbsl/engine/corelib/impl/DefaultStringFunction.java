/*
 * Presentation operation whose only method throws UnsupportedOperationException for every value,
 * so it never produces a presentation itself.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.PresentationOperations;

public final class DefaultStringFunction implements PresentationOperations {

    @Override
    public String getPresentation(Object value, IBslProcess currentProcess) {
        throw new UnsupportedOperationException("Must be overridden");
    }

}
