/*
 * Runs readable collection methods at run time by passing each call, chosen by numeric id, to a
 * CollectionQueries instance. The ids and signatures come from ReadableCollectionCompileMeta.
 * Unlike the list and map objects, this one declares no constructors, index operator or custom
 * debug string.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class ReadableCollectionMetaObject
extends MetaObjectBase
implements
    IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> methods;
    private final CollectionQueries impl;

    public ReadableCollectionMetaObject(CollectionQueries impl) {
        this.impl = impl;
        // Position 0 of the compile-time list becomes id 0 here, so the five cases below must
        // follow its order.
        this.methods = createMethodsList(0, ReadableCollectionCompileMeta.instance.getMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return ReadableCollectionCompileMeta.readableCollectionType;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    // methodId is the position in the compile-time method list
    public Object callMethodN(int methodId, Object self_, Object[] args, IBslProcess process) {
        Object self = self_;
        switch (methodId) {
        case 0:
            // The size is converted through MetaUtils.asNum before returning, while the isEmpty
            // result is returned as is.
            return MetaUtils.asNum(impl.size(self));
        case 1:
            return impl.isEmpty(self);
        case 2:
            // Id 2 is the third compile-time entry, Single, and it is served by impl.single.
            return impl.single(self);
        case 3:
            return impl.contains(self, args[0]);
        case 4:
            // The cast throws ClassCastException if the argument is not an IG5Iterable.
            return impl.containsAll(self, (IG5Iterable)args[0]);
        }
        // Ids outside 0 to 4 end here, with the id as the message.
        throw new IllegalStateException(Integer.toString(methodId));
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
