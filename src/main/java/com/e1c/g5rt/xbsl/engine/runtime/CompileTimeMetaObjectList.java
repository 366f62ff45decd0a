/*
 * Typed list of compile-time meta objects. Both constructors pass MathMetaObject.INSTANCE to the
 * AttachedObjectList superclass together with the given items, and EMPTY is one shared instance
 * built from an empty list.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.MathMetaObject;

import java.util.Collections;
import java.util.List;

public final class CompileTimeMetaObjectList extends AttachedObjectList<ICompileTimeMetaObject> {

    public static final CompileTimeMetaObjectList EMPTY = new CompileTimeMetaObjectList(Collections.emptyList());

    public CompileTimeMetaObjectList(List<? extends ICompileTimeMetaObject> items) {
        super(MathMetaObject.INSTANCE, items);
    }

    public CompileTimeMetaObjectList(ICompileTimeMetaObject... items) {
        super(MathMetaObject.INSTANCE, items);
    }
}
