/* Small working replacement of the outside class com.e1c.g5rt.types.vals.ClosedRange, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5GenType;

/**
 * A range that includes both bounds.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ClosedRange<T extends Comparable> extends Range<T> {

    private ClosedRange(G5GenType type, T from, T to) {
        super(type, from, to);
    }

    public static <T extends Comparable> ClosedRange<T> create(G5GenType type, Comparable from, Comparable to) {
        return new ClosedRange<>(type, (T) from, (T) to);
    }

    @Override
    protected boolean isToIncluded() {
        return true;
    }
}
