/* Small working replacement of the outside class com.e1c.g5rt.types.base.EnumG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Enum. The base of all enumeration items.
 */
public final class EnumG5Type extends G5TypeSpec {

    public static final EnumG5Type INSTANCE = new EnumG5Type();

    private EnumG5Type() {
        super(QNames.create(StdBaseNs.STD, "Enum", "Перечисление"), "Enum");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, PresentableG5Type.INSTANCE);
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
