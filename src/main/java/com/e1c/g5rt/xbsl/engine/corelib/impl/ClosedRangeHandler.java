/*
 * Builds and reads closed ranges over comparable values. createRange validates the bounds against
 * the process before constructing the range, and the getters return the stored ends.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.ClosedRange;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.RangeOperations;

public final class ClosedRangeHandler implements RangeOperations<ClosedRange, Comparable> {
    public static final ClosedRangeHandler INSTANCE = new ClosedRangeHandler();

    private ClosedRangeHandler() {
    }

    @Override
    public ClosedRange createRange(IG5Type type, Comparable from, Comparable to, IBslProcess process) {
        RangeFunctions.checkBounds(from, to, process);
        // The type must be a generic type, otherwise the cast throws ClassCastException.
        return ClosedRange.create((G5GenType) type, from, to);
    }

    @Override
    public Comparable getFrom(ClosedRange range) {
        return range.getFrom();
    }

    @Override
    public Comparable getTo(ClosedRange range) {
        return range.getTo();
    }
}
