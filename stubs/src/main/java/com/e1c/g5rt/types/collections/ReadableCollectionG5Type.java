/* Small working replacement of the outside class com.e1c.g5rt.types.collections.ReadableCollectionG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGenericSpec.GenParamKind;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5ParameterizedType.parameterized;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;

/**
 * The type ReadableCollection&lt;T&gt;, a read-only collection.
 */
public final class ReadableCollectionG5Type extends G5GenTypeSpec {

    public static final ReadableCollectionG5Type INSTANCE = new ReadableCollectionG5Type();

    private ReadableCollectionG5Type() {
        super(QNames.create(StdBaseNs.STD, "ReadableCollection", "ЧитаемаяКоллекция"), "ReadableCollection", "ItemType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return List.of(parameterized(IterableG5Type.INSTANCE, List.of(Set.of(typeVariable("ItemType")))));
    }

    @Override
    public boolean isAbstract() {
        return true;
    }

    /** Read-only: the parameters are covariant. */
    @Override
    public GenParamKind genParamKind(int index) {
        return GenParamKind.OUT;
    }
}
