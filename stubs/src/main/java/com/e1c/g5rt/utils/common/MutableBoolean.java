/* Small working replacement of the outside class com.e1c.g5rt.utils.common.MutableBoolean, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

/**
 * A mutable boolean flag.
 */
public class MutableBoolean {
    private boolean value;

    public MutableBoolean(boolean initial) {
        this.value = initial;
    }

    public boolean getValue() {
        return value;
    }

    public void setTrue() {
        value = true;
    }

    /** value = value && true. */
    public void andTrue() {
        value = value && true;
    }

    /** value = value && false. */
    public void andFalse() {
        value = false;
    }
}
