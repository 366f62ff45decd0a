/*
 * Creation of a range for a given element type from comparable lower and upper bounds, with the
 * process as context, plus reading those two bounds back.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface RangeOperations<TCRange, TBound extends Comparable>
{
    TCRange createRange(
        IG5Type elementType,
        TBound lowerBound,
        TBound upperBound,
        IBslProcess process);

    TBound getFrom(TCRange cRange);

    TBound getTo(TCRange cRange);
}
