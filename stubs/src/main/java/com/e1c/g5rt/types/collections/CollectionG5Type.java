/* Small working replacement of the outside class com.e1c.g5rt.types.collections.CollectionG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5ParameterizedType.parameterized;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;

/**
 * The type Collection&lt;T&gt;, a mutable collection.
 */
public final class CollectionG5Type extends G5GenTypeSpec {

    public static final CollectionG5Type INSTANCE = new CollectionG5Type();

    private CollectionG5Type() {
        super(QNames.create(StdBaseNs.STD, "Collection", "Коллекция"), "Collection", "ItemType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return List.of(parameterized(ReadableCollectionG5Type.INSTANCE, List.of(Set.of(typeVariable("ItemType")))));
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
