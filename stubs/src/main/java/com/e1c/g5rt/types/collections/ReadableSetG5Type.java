/* Small working replacement of the outside class com.e1c.g5rt.types.collections.ReadableSetG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGenericSpec.GenParamKind;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5ParameterizedType.parameterized;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;

/**
 * The type ReadableSet&lt;T&gt;, a read-only set.
 */
public final class ReadableSetG5Type extends G5GenTypeSpec {

    public static final ReadableSetG5Type INSTANCE = new ReadableSetG5Type();

    private ReadableSetG5Type() {
        super(QNames.create(StdBaseNs.STD, "ReadableSet", "ЧитаемоеМножество"), "ReadableSet", "ItemType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return List.of(parameterized(ReadableCollectionG5Type.INSTANCE, List.of(Set.of(typeVariable("ItemType")))));
    }

    /** The type ReadableSet&lt;elementTypes&gt;. */
    public static G5GenType of(G5TypeSet elementTypes) {
        return INSTANCE.specialize(elementTypes);
    }

    public static G5GenType of(IG5Type elementType) {
        return INSTANCE.specialize(G5TypeSet.typeSet(elementType));
    }

    /** Read-only: the parameters are covariant. */
    @Override
    public GenParamKind genParamKind(int index) {
        return GenParamKind.OUT;
    }
}
