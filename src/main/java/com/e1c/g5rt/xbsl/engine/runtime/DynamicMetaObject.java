/*
 * Extends CachedMetaObject for types whose own object reports dynamic members. The dynamic flags
 * and cacheDynamics are read from the own object on every call. Dynamic members for a receiver are
 * either fetched anew each time or stored per receiver in one of two maps and reused on later
 * calls. The inherited findMetaProperty and findMetaMethod append these members after the
 * permanent ones.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.utils.common.collections.WeakIdentityHashMap;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.engine.runtime.MetaObjectCache.MetaObjectSnapshot;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

final class DynamicMetaObject extends CachedMetaObject {

    /**
     * Field initializers run after super(delegate) has returned, so delegate is already set when
     * hasDynamicMethods reads it here. When a kind of member is absent, an immutable empty map is
     * used. The getters return early before touching it, since a put on it would throw
     * UnsupportedOperationException.
     */
    private final Map<Object, Collection<? extends IMetaMethod>> dynamicMethodCache = hasDynamicMethods()
        ? new WeakIdentityHashMap<>()
        : Collections.emptyMap();

    private final Map<Object, Collection<? extends IMetaProperty>> dynamicPropertyCache = hasDynamicProperties()
        ? new WeakIdentityHashMap<>()
        : Collections.emptyMap();

    DynamicMetaObject(MetaObjectSnapshot<IMetaObject> delegate) {
        super(delegate);
    }

    @Override
    public boolean hasDynamicMethods() {
        return delegate.getOwnObject().hasDynamicMethods();
    }

    @Override
    public boolean hasDynamicProperties() {
        return delegate.getOwnObject().hasDynamicProperties();
    }

    @Override
    public boolean cacheDynamics() {
        return delegate.getOwnObject().cacheDynamics();
    }

    @Override
    public Collection<? extends IMetaProperty> getDynamicMetaProperties(Object receiver) {
        if (!hasDynamicProperties()) {
            return Collections.emptyList();
        }

        // When the own object does not want caching, every call asks it afresh and nothing is
        // stored.
        if (!cacheDynamics()) {
            return delegate.getOwnObject().getDynamicMetaProperties(receiver);
        }

        // A missing entry triggers one fetch, whose result is stored under the receiver. A stored
        // null would read as missing and be fetched again on the next call.
        var methods = dynamicPropertyCache.get(receiver);
        if (methods == null) {
            methods = delegate.getOwnObject().getDynamicMetaProperties(receiver);
            dynamicPropertyCache.put(receiver, methods);
        }

        return methods;
    }

    @Override
    public Collection<? extends IMetaMethod> getDynamicMetaMethods(Object receiver) {
        // Mirrors the property path above, using the method flag and the method map.
        if (!hasDynamicMethods()) {
            return Collections.emptyList();
        }

        if (!cacheDynamics()) {
            return delegate.getOwnObject().getDynamicMetaMethods(receiver);
        }

        var methods = dynamicMethodCache.get(receiver);
        if (methods == null) {
            methods = delegate.getOwnObject().getDynamicMetaMethods(receiver);
            dynamicMethodCache.put(receiver, methods);
        }

        return methods;
    }
}
