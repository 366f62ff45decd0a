/* Small working replacement of the outside class com.e1c.g5rt.types.base.BooleanG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Boolean. java.lang.Boolean values.
 */
public final class BooleanG5Type extends G5TypeSpec {

    public static final BooleanG5Type INSTANCE = new BooleanG5Type();

    private BooleanG5Type() {
        super(QNames.create(StdBaseNs.STD, "Boolean", "Булево"), "Boolean");
    }

    @Override
    public Object getDefaultValue() {
        return Boolean.FALSE;
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, PresentableG5Type.INSTANCE);
    }
}
