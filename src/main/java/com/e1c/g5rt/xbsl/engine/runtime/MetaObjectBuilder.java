package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.engine.runtime.MetaObjectCache.MetaObjectSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java8.util.function.Function;

/**
 * Builds the meta object of a type with the members of its base types and keeps it in a cache.
 */
final class MetaObjectBuilder {

    private MetaObjectBuilder() {
    }

    /**
     * Returns the cached meta object of the type, or builds it: the type's own meta object comes
     * from typeFun, the base types' meta objects are built the same way, and the factory makes the
     * result from their snapshot. Own members come first; a base method is added unless an own one
     * has its name and parameters, a base property unless one of the same name is present. The
     * result goes to stdCache when std is set, otherwise to cache; both are searched.
     */
    static IMetaObject createMetaObject(G5TypeSpec type,
            Function<G5TypeSpec, IMetaObject> typeFun,
            Function<MetaObjectSnapshot<IMetaObject>, ? extends IMetaObject> factory,
            Map<G5TypeSpec, IMetaObject> cache,
            Map<G5TypeSpec, IMetaObject> stdCache,
            boolean std) {
        IMetaObject result = stdCache.get(type);
        if (result == null) {
            result = cache.get(type);
        }
        if (result != null) {
            return result;
        }

        IMetaObject own = typeFun.apply(type);
        List<IMetaObject> objects = new ArrayList<>();
        objects.add(own);
        for (IG5Type base : type.getBaseTypes()) {
            // A type listed among its own bases is skipped so the recursion does not call itself
            // for the same type.
            if (!base.getSpec().equals(type)) {
                // Each base's meta object is built in full and cached, so its members already
                // include those of its own bases.
                objects.add(createMetaObject(base.getSpec(), typeFun, factory, cache, stdCache, std));
            }
        }

        List<IMetaMethod> methods = new ArrayList<>();
        List<IMetaProperty> properties = new ArrayList<>();
        IMetaObject iteratorObject = null;
        IMetaObject debugStringObject = null;
        IMetaObject indexOperatorObject = null;
        for (IMetaObject object : objects) {
            for (IMetaMethod method : object.getPermanentMetaMethods()) {
                // Own methods are always kept, even two with the same name and parameters. A base
                // method is dropped when one with the same English name and parameters is already
                // present, so the first base in getBaseTypes order wins.
                if (object == own || !hasMethod(methods, method)) {
                    methods.add(method);
                }
            }
            for (IMetaProperty property : object.getPermanentMetaProperties()) {
                // Unlike methods, own properties go through this check too. A later property is
                // dropped when its English or its Russian name matches one already present.
                if (!hasProperty(properties, property)) {
                    properties.add(property);
                }
            }
            // For each operator the first object in the order own, then bases, wins. Iterator and
            // index operator fall back to own when none has one; the debug string stays null.
            if (iteratorObject == null && object.hasIterator()) {
                iteratorObject = object;
            }
            if (debugStringObject == null && object.hasCustomDebugString()) {
                debugStringObject = object;
            }
            if (indexOperatorObject == null && object.getIndexOperatorInfo() != null) {
                indexOperatorObject = object;
            }
        }

        result = factory.apply(new MetaObjectSnapshot<>(own, methods, properties,
                iteratorObject == null ? own : iteratorObject, debugStringObject,
                indexOperatorObject == null ? own : indexOperatorObject, std));
        (std ? stdCache : cache).put(type, result);
        return result;
    }

    private static boolean hasMethod(List<IMetaMethod> methods, IMetaMethod method) {
        for (IMetaMethod m : methods) {
            if (m.getQNames().en().equals(method.getQNames().en()) && m.hasSameParamsSignature(method)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProperty(List<IMetaProperty> properties, IMetaProperty property) {
        for (IMetaProperty p : properties) {
            if (p.getQNames().en().equals(property.getQNames().en()) || p.getQNames().ru().equals(property.getQNames().ru())) {
                return true;
            }
        }
        return false;
    }
}
