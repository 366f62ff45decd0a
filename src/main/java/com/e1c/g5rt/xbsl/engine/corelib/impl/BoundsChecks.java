/*
 * Static helpers that turn a script index argument into an int and check a start/end range against
 * a length, reporting failures as script-level exceptions.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;

import java.math.BigDecimal;

public final class BoundsChecks {

    private BoundsChecks() {
    }

    /**
     * A skipped argument yields defaultIndex. Any other value is cast to BigDecimal and must
     * convert exactly to an int, so 2.5 or 3000000000 raises ArithmeticException, which is
     * rethrown as an invalid-index error that names the value.
     */
    public static int toExactIndex(int defaultIndex, Object index) {
        try {
            return (index == Skipped.INSTANCE) ? defaultIndex : ((BigDecimal) index).intValueExact();
        } catch (ArithmeticException ex) {
            throw new IllegalArgumentBslException(IMessageList.Messages.string_invalid_index__0(index), ex);
        }
    }

    /**
     * Order and sign are checked before either end is compared with len. end may equal len, so
     * start 0, end 3, len 3 passes. The reported upper limit is len - 1.
     */
    static void checkBounds(int start, int end, int len) {
        if (start < 0 || end < 0 || start > end) {
            throw new IndexOutOfBoundsBslException(IMessageList.Messages.string_wrong_bounds__0__1(start, end), new IndexOutOfBoundsException());
        }
        if (len - start < 0) {
            throw new IndexOutOfBoundsBslException(start, len - 1);
        }
        if (len - end < 0) {
            throw new IndexOutOfBoundsBslException(end, len - 1);
        }
    }

}
