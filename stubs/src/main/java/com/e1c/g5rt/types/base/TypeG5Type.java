/* Small working replacement of the outside class com.e1c.g5rt.types.base.TypeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Type. Types taken as values (IG5Type).
 */
public final class TypeG5Type extends G5TypeSpec {

    public static final TypeG5Type INSTANCE = new TypeG5Type();

    private TypeG5Type() {
        super(QNames.create(StdBaseNs.STD, "Type", "Тип"), "Type");
    }

    /** The set of this one type. */
    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }
}
