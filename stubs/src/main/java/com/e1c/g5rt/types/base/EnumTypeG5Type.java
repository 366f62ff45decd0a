/* Small working replacement of the outside class com.e1c.g5rt.types.base.EnumTypeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;

/**
 * The built-in type EnumType. An enumeration type taken as a value; Enum is the enumeration.
 */
public final class EnumTypeG5Type extends G5GenTypeSpec {

    public static final EnumTypeG5Type INSTANCE = new EnumTypeG5Type();

    private EnumTypeG5Type() {
        super(QNames.create(StdBaseNs.STD, "EnumType", "ТипПеречисления"), "EnumType", "Enum");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return G5TypeSet.typeSet(TypeG5Type.INSTANCE, ObjectG5Type.INSTANCE);
    }

    /** The type of an enumeration is the type of each enumeration it derives from: T is covariant. */
    @Override
    public GenParamKind genParamKind(int index) {
        return GenParamKind.OUT;
    }
}
