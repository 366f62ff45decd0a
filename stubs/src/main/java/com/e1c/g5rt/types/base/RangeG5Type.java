/* Small working replacement of the outside class com.e1c.g5rt.types.base.RangeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Range. A range of T values (vals.Range).
 */
public final class RangeG5Type extends G5GenTypeSpec {

    public static final RangeG5Type INSTANCE = new RangeG5Type();

    private RangeG5Type() {
        super(QNames.create(StdBaseNs.STD, "Range", "Диапазон"), "Range", "BoundType");
    }
}
