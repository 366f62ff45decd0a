/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.MetaConstant, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IMetaConstant;

/**
 * A named constant of a built-in type, with its value.
 */
public final class MetaConstant implements IMetaConstant {
    private final G5TypeSpec owner;
    private final QNames names;
    private final G5TypeSet types;
    private final Object value;

    private MetaConstant(G5TypeSpec owner, QNames names, G5TypeSet types, Object value) {
        this.owner = owner;
        this.names = names;
        this.types = types;
        this.value = value;
    }

    public static IMetaConstant conzt(G5TypeSpec owner, Term name, G5TypeSet types, Object value) {
        return new MetaConstant(owner, QNames.create(owner.getQNames().getNamespace(), name.en(), name.ru()), types,
            value);
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    @Override
    public QNames getQNames() {
        return names;
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return VisibilityScope.EVERYWHERE;
    }

    @Override
    public G5TypeSet getTypes() {
        return types;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
