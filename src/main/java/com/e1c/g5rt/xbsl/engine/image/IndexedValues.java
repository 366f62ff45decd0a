/*
 * Pairs an index with an int array read by position. The array is kept as passed, not copied, and
 * get throws on an out-of-range position.
 */
package com.e1c.g5rt.xbsl.engine.image;

import java.io.Serializable;

public final class IndexedValues implements Serializable {
    private final int index;
    private final int[] values;

    public IndexedValues(int index, int[] values) {
        this.index = index;
        this.values = values;
    }

    public int getIndex() {
        return this.index;
    }

    public int size() {
        return this.values.length;
    }

    public int get(int idx) {
        return this.values[idx];
    }
}
