/* Small working replacement of the outside class com.e1c.g5rt.types.base.StringG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type String. Strings (java.lang.String).
 */
public final class StringG5Type extends G5TypeSpec {

    public static final StringG5Type INSTANCE = new StringG5Type();

    private StringG5Type() {
        super(QNames.create(StdBaseNs.STD, "String", "Строка"), "String");
    }

    @Override
    public Object getDefaultValue() {
        return "";
    }

    /** The set of this one type. */
    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE);
    }
}
