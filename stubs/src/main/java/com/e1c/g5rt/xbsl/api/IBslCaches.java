/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IBslCaches, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.Map;

/**
 * The caches of a process.
 */
public interface IBslCaches {

    /** Resolved member references by signature. */
    Map getMetaCache();

    Map<G5TypeSpec, IMetaObject> getMetaObjectsCache();

    /** Meta objects of the standard types; by default they share the meta-object cache. */
    default Map<G5TypeSpec, IMetaObject> getMetaObjectsCacheStd() {
        return getMetaObjectsCache();
    }

    /** Structure layouts by structural type. */
    Map getStructureLayoutsCache();
}
