/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ILiteralLoader, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.utils.common.MutableBoolean;

/**
 * Turns compile-time literal values of host types into runtime values.
 */
public interface ILiteralLoader {

    /** A loader that supports no values. */
    ILiteralLoader EMPTY = new ILiteralLoader() {
        @Override
        public boolean supports(Object ctValue) {
            return false;
        }

        @Override
        public Object transformCtValueIntoRt(Object ctValue, MutableBoolean frozen, Object[] args) {
            throw new UnsupportedOperationException(String.valueOf(ctValue));
        }
    };

    boolean supports(Object ctValue);

    /** The runtime value; clears {@code frozen} when the value is mutable. */
    Object transformCtValueIntoRt(Object ctValue, MutableBoolean frozen, Object[] args);
}
