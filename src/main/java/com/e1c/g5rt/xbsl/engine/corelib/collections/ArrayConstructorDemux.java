/*
 * Creates instances for the type reported as SetMeta.type by passing constructor calls to a
 * SetFactory. The constructor list is built once from SetMeta.INSTANCE and returned unchanged by
 * both getConstructors and getMetaConstructors, while create picks the factory call by constructor
 * index.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class ArrayConstructorDemux extends MetaObjectBase
    implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
    private final List<IMetaConstructor> constructors;
    private final SetFactory factory;

    public ArrayConstructorDemux(SetFactory factory)
    {
        this.factory = factory;
        constructors = createConstructorList(SetMeta.INSTANCE);
    }

    @Override
    public G5TypeSpec owner()
    {
        return SetMeta.type;
    }

    public Object create(IG5Type type, int ctorIndex, Object[] args, IBslProcess process)
    {
        // Index 0 takes no arguments and yields an empty instance. Index 1 casts its single
        // argument to IG5Iterable, so an argument of any other type fails with ClassCastException.
        switch (ctorIndex) {
        case 0:
            return factory.createEmpty(type);
        case 1:
            return factory.copyFromIterable(type, (IG5Iterable)args[0]);
        default:
            // Any index other than 0 or 1 ends here, with the index as the exception message.
            throw new IllegalStateException(Integer.toString(ctorIndex));
        }
    }

    public List<? extends IMetaConstructor> getConstructors()
    {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }
}
