/* Small working replacement of the outside class com.e1c.g5rt.types.base.UuidG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Uuid. Unique ids (java.util.UUID).
 */
public final class UuidG5Type extends G5TypeSpec {

    public static final UuidG5Type INSTANCE = new UuidG5Type();

    private UuidG5Type() {
        super(QNames.create(StdBaseNs.STD, "Uuid", "Ууид"), "Uuid");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE);
    }
}
