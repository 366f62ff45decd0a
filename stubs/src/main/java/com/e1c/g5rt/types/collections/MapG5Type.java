/* Small working replacement of the outside class com.e1c.g5rt.types.collections.MapG5Type, written from the engine's calls. */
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
 * The type Map&lt;K, V&gt;, the mutable map (G5Map).
 */
public final class MapG5Type extends G5GenTypeSpec {

    public static final MapG5Type INSTANCE = new MapG5Type();

    private MapG5Type() {
        super(QNames.create(StdBaseNs.STD, "Map", "Соответствие"), "Map", "KeyType", "ValueType");
    }

    @Override
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return List.of(parameterized(ReadableMapG5Type.INSTANCE, List.of(Set.of(typeVariable("KeyType")), Set.of(typeVariable("ValueType")))));
    }
}
