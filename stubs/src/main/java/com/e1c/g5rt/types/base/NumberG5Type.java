/* Small working replacement of the outside class com.e1c.g5rt.types.base.NumberG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.math.BigDecimal;
import java.util.Set;

/**
 * The built-in type Number. Numbers (java.math.BigDecimal).
 */
public final class NumberG5Type extends G5TypeSpec {

    public static final NumberG5Type INSTANCE = new NumberG5Type();

    private NumberG5Type() {
        super(QNames.create(StdBaseNs.STD, "Number", "Число"), "Number");
    }

    @Override
    public Object getDefaultValue() {
        return BigDecimal.ZERO;
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE, FormattableG5Type.INSTANCE);
    }
}
