/* Small working replacement of the outside class com.e1c.g5rt.types.base.ClosedRangeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.Collections;

/**
 * The built-in type ClosedRange. A range including both bounds (vals.ClosedRange).
 */
public final class ClosedRangeG5Type extends G5GenTypeSpec {

    public static final ClosedRangeG5Type INSTANCE = new ClosedRangeG5Type();

    private ClosedRangeG5Type() {
        super(QNames.create(StdBaseNs.STD, "ClosedRange", "ЗамкнутыйДиапазон"), "ClosedRange", "BoundType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return Collections.singleton(G5ParameterizedType.parameterized(RangeG5Type.INSTANCE,
            Collections.singletonList(Collections.singleton(G5TypeVariable.typeVariable("BoundType")))));
    }
}
