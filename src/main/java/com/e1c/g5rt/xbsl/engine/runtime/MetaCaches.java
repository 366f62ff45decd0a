/*
 * Holds four HashMap caches for each instance, presized for about a thousand general entries and a
 * hundred of each other kind. The getters hand out the live maps, so callers read and fill them
 * directly.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.xbsl.api.IBslCaches;
import com.e1c.g5rt.xbsl.api.IMetaObject;

import java.util.HashMap;
import java.util.Map;

public class MetaCaches implements IBslCaches {

    /**
     * Keys and values are untyped and the getter returns the map as a raw Map, so every caller
     * must agree on what is stored under each key.
     */
    private final Map<Object, Object> metaCache = new HashMap<>(1000);
    private final Map<G5TypeSpec, IMetaObject> metaObjectsCache = new HashMap<>(100);
    private final Map<G5SingletonType, Object> singletonCache = new HashMap<>(100);
    private final Map<IG5StructuralType, IStructureLayoutEx> structureLayoutsCache = new HashMap<>(100);

    @Override
    public Map getMetaCache() {
        return this.metaCache;
    }

    @Override
    public Map<G5TypeSpec, IMetaObject> getMetaObjectsCache() {
        return this.metaObjectsCache;
    }

    public Map<G5SingletonType, Object> getSingletonCache() {
        return this.singletonCache;
    }

    @Override
    public Map<IG5StructuralType, IStructureLayoutEx> getStructureLayoutsCache() {
        return this.structureLayoutsCache;
    }
}
