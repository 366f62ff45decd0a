/* Small working replacement of the outside class com.e1c.g5rt.types.collections.SetG5Type, written from the engine's calls. */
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
 * The type Set&lt;T&gt;, the mutable set (G5Set).
 */
public final class SetG5Type extends G5GenTypeSpec {

    public static final SetG5Type INSTANCE = new SetG5Type();

    private SetG5Type() {
        super(QNames.create(StdBaseNs.STD, "Set", "Множество"), "Set", "ItemType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return List.of(parameterized(ReadableSetG5Type.INSTANCE, List.of(Set.of(typeVariable("ItemType")))),
                parameterized(CollectionG5Type.INSTANCE, List.of(Set.of(typeVariable("ItemType")))));
    }
}
