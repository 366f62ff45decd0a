/* Small working replacement of the outside class com.e1c.g5rt.types.collections.ReadableMapG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGenericSpec.GenParamKind;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5ParameterizedType.parameterized;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;

/**
 * The type ReadableMap&lt;K, V&gt;, a read-only map; walking it gives KeyAndValue&lt;K, V&gt;.
 */
public final class ReadableMapG5Type extends G5GenTypeSpec {

    public static final ReadableMapG5Type INSTANCE = new ReadableMapG5Type();

    private ReadableMapG5Type() {
        super(QNames.create(StdBaseNs.STD, "ReadableMap", "ЧитаемоеСоответствие"), "ReadableMap", "KeyType", "ValueType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        var entry = parameterized(KeyAndValueG5Type.INSTANCE,
                List.of(Set.of(typeVariable("KeyType")), Set.of(typeVariable("ValueType"))));
        return List.of(parameterized(IterableG5Type.INSTANCE, List.of(Set.of(entry))));
    }

    /** Read-only: the parameters are covariant. */
    @Override
    public GenParamKind genParamKind(int index) {
        return GenParamKind.OUT;
    }
}
