/* Small working replacement of the outside class com.e1c.g5rt.types.vals.Range, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;

import java.util.Objects;

/**
 * A range of values from {@code from} (included) to {@code to} (excluded); a null bound is open.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Range<T extends Comparable> implements IG5TypeHolder {

    private final G5GenType type;
    private final T from;
    private final T to;

    Range(G5GenType type, T from, T to) {
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public static <T extends Comparable> Range<T> create(G5GenType type, Comparable from, Comparable to) {
        return new Range<>(type, (T) from, (T) to);
    }

    public T getFrom() {
        return from;
    }

    public T getTo() {
        return to;
    }

    /** Whether the upper bound belongs to the range. */
    protected boolean isToIncluded() {
        return false;
    }

    public boolean contains(Comparable value) {
        return (from == null || from.compareTo(value) <= 0) && !endsBefore(this, value);
    }

    public boolean contains(Range<T> other) {
        if (from != null && (other.from == null || from.compareTo(other.from) > 0)) {
            return false;
        }
        if (to == null) {
            return true;
        }
        if (other.to == null) {
            return false;
        }
        int c = other.to.compareTo(to);
        return c < 0 || c == 0 && (isToIncluded() || !other.isToIncluded());
    }

    public boolean intersects(Range<T> other) {
        return (other.from == null || !endsBefore(this, other.from)) && (from == null || !endsBefore(other, from));
    }

    /** Whether the range has an upper bound and ends before the value. */
    private static boolean endsBefore(Range range, Comparable value) {
        if (range.to == null) {
            return false;
        }
        int c = range.to.compareTo(value);
        return c < 0 || c == 0 && !range.isToIncluded();
    }

    @Override
    public IG5Type getG5Type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Range) o).type.equals(type)
            && Objects.equals(((Range) o).from, from) && Objects.equals(((Range) o).to, to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, from, to);
    }
}
