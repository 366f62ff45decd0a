/* Small working replacement of the outside class com.e1c.g5rt.types.base.VoidG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The result type of procedures: no value.
 */
public final class VoidG5Type extends G5TypeSpec {

    public static final VoidG5Type INSTANCE = new VoidG5Type();

    private VoidG5Type() {
        super(QNames.create(StdBaseNs.STD, "Void", "Ничего"), "Void");
    }

    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.emptyTypeSet();
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
