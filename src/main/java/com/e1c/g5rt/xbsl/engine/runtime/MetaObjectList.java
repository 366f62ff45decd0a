/*
 * Typed list of runtime meta objects. Both constructors pass the shared MathMetaObjectDemux
 * instance to AttachedObjectList together with the given items.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.MathMetaObjectDemux;

import java.util.List;

public final class MetaObjectList extends AttachedObjectList<IMetaObject> {

    public MetaObjectList(List<? extends IMetaObject> items) {
        super(MathMetaObjectDemux.instance, items);
    }

    public MetaObjectList(IMetaObject... items) {
        super(MathMetaObjectDemux.instance, items);
    }
}
