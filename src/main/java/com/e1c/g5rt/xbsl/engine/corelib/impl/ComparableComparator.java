/*
 * Orders two values by the first one's natural compareTo through raw Comparable, so whether the
 * pair is actually comparable is left to compareTo.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.engine.corelib.ComparisonOperations;

public final class ComparableComparator implements ComparisonOperations<Comparable, Comparable> {
    public static final ComparableComparator INSTANCE = new ComparableComparator();

    private ComparableComparator() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Comparable obj1, Comparable obj2) {
        return obj1.compareTo(obj2);
    }
}
