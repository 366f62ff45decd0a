/* Small working replacement of the outside class com.e1c.g5rt.utils.common.collections.Pair, written from the engine's calls. */
package com.e1c.g5rt.utils.common.collections;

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
}
