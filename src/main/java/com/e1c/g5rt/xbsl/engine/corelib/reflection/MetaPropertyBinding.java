/*
 * Pairs an owner type with one of its meta properties and presents the pair to scripts as a
 * PropertyDescription value. The name and qualified names come straight from the meta property.
 * The property's types are resolved against the owner type and wrapped in a readable set, which is
 * built on first request and reused afterwards.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.engine.runtime.GenericUtils;

import java.util.Objects;

/**
 * A meta property bound to the type it belongs to, exposed to scripts
 * as a PropertyDescription value.
 */
public class MetaPropertyBinding implements IG5TypeHolder {

    private final IG5Type type;

    private final IMetaProperty<?> metaProperty;

    public MetaPropertyBinding(IG5Type type, IMetaProperty<?> metaProperty) {
        this.type = type;
        this.metaProperty = metaProperty;
    }

    /**
     * Two bindings are equal only when their classes match exactly and both the owner type and the
     * meta property are equal, so a subclass instance never equals a base instance. hashCode uses
     * the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MetaPropertyBinding other = (MetaPropertyBinding) o;
        return this.type.equals(other.type) && this.metaProperty.equals(other.metaProperty);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, metaProperty);
    }

    @Override
    public IG5Type getG5Type() {
        return PropertyDescriptionType.INSTANCE;
    }

    public IG5Type getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T> IMetaProperty<T> getMetaProperty() {
        return (IMetaProperty<T>)metaProperty;
    }

    public Term getName() {
        return this.metaProperty.getQNames().getName();
    }

    public QNames getQNames() {
        return this.metaProperty.getQNames();
    }

    /**
     * Recomputes the resolution on every call; getTypes is the cached path.
     */
    public G5TypeSet resolveTypes() {
        return G5TypeSet.typeSet(GenericUtils.resolve(type, null, metaProperty, metaProperty.getTypes()));
    }

    private IG5ReadableSet<IG5Type> cachedTypes;

    @SuppressWarnings("unchecked")
    public IG5ReadableSet<IG5Type> getTypes() {
        // The null check makes the first call build the set; later calls return the same instance.
        if (this.cachedTypes == null) {
            this.cachedTypes = (IG5ReadableSet<IG5Type>) 
                G5ReadableSet.wrap(ReflectionTypes.TYPE_SET_TYPE, resolveTypes());
        }
        return this.cachedTypes;
    }

}
