/* Small working replacement of the outside class com.e1c.g5rt.types.base.ObjectG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Object. The root of all types but Undefined and Null.
 */
public final class ObjectG5Type extends G5TypeSpec {

    public static final ObjectG5Type INSTANCE = new ObjectG5Type();

    private ObjectG5Type() {
        super(QNames.create(StdBaseNs.STD, "Object", "Объект"), "Object");
    }

    /** The set of this one type. */
    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet();
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
