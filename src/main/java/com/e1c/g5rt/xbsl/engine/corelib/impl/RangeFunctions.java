/*
 * Script operations on Range values: creation with a bound check, bound access, containment and
 * overlap tests, and text presentation. The Object-typed interface methods cast their first
 * argument to Range and delegate to typed helpers, which forward to Range. A null bound skips the
 * order check and prints as empty text. A single INSTANCE is exposed because the constructor is
 * private.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.Range;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.RangeOperations2;

public final class RangeFunctions implements RangeOperations2 {

    public static final RangeFunctions INSTANCE = new RangeFunctions();

    private RangeFunctions() {
    }

    @Override
    public String getPresentation(Object value, IBslProcess currentProcess) {
        return formatRange((Range)value, currentProcess);
    }

    @Override
    public boolean overlapsRange(Object range, Range anotherRange) {
        return intersects((Range)range, anotherRange);
    }

    @Override
    public boolean containsRange(Object range, Range anotherRange) {
        return containsRange((Range)range, anotherRange);
    }

    @Override
    public boolean containsValue(Object range, Comparable value) {
        return contains((Range)range, value);
    }

    @Override
    public Comparable getUpperBound(Object range) {
        return getTo((Range)range);
    }

    @Override
    public Comparable getLowerBound(Object range) {
        return getFrom((Range)range);
    }

    @Override
    public Object createRange(IG5Type type, Comparable from, Comparable to, IBslProcess currentProcess) {
        return newRange(type, from, to, currentProcess);
    }

    public Range newRange(IG5Type type, Comparable from, Comparable to, IBslProcess currentProcess) {
        // Bounds are checked before Range.create. The type is cast to G5GenType, so any other
        // IG5Type fails with ClassCastException.
        checkBounds(from, to, currentProcess);

        return Range.create((G5GenType)type, from, to);
    }

    public Comparable getFrom(Range range) {
        return range.getFrom();
    }

    public Comparable getTo(Range range) {
        return range.getTo();
    }

    @SuppressWarnings("unchecked")
    public boolean contains(Range range, Comparable value) {
        return range.contains(value);
    }

    public boolean containsRange(Range range, Range<Comparable> value) {
        return range.contains(value);
    }

    @SuppressWarnings("unchecked")
    public boolean intersects(Range range, Range<Comparable> value) {
        return range.intersects(value);
    }

    public String formatRange(Range range, IBslProcess currentProcess) {
        // Each side is rendered through the process's toString; bounds 1 and 5 give "1..5", and a
        // null upper bound gives "1..".
        final String left = range.getFrom() == null ? "" : currentProcess.toString(range.getFrom());
        final String right = range.getTo() == null ? "" : currentProcess.toString(range.getTo());
        return left + ".." + right;
    }

    static void checkBounds(Comparable from, Comparable to, IBslProcess currentProcess) {
        // With a missing bound there is nothing to compare.
        if (from == null || to == null) {
            return;
        }

        // Equal bounds pass, so a one-point range such as 3..3 is allowed. Only from greater than
        // to is rejected, and the message shows both values.
        if (from.compareTo(to) <= 0) {
            return;
        }

        throw new IllegalArgumentBslException(IMessageList.Messages.range_wrong_bounds__0__1(
                currentProcess.toString(from),
                currentProcess.toString(to)
        ));
    }

}
