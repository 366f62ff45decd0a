/* Small working replacement of the outside class com.e1c.g5rt.utils.common.collections.Pair, written from the engine's calls. */
package com.e1c.g5rt.utils.common.collections;

import java.util.Objects;

/**
 * An immutable pair of values.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Pair && Objects.equals(first, ((Pair<?, ?>) obj).first)
            && Objects.equals(second, ((Pair<?, ?>) obj).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
