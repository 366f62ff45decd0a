/*
 * Runtime dispatcher for the Uuid type, mapping method ids to string conversions and constructor
 * ids to creation on a UuidOperations object. The method and constructor lists are both derived
 * from UuidMetaObject in the constructor. The switch cases follow that object's list order:
 * methods Presentation then ToString, and constructors parameterless then from a string.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class UuidMetaDemux extends MetaObjectBase implements
        IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> metaMethods;
    private final List<IMetaConstructor> metaConstructors;
    private final UuidOperations impl;

    public UuidMetaDemux(UuidOperations impl) {
        this.impl = impl;
        metaMethods = createMethodsList(0, UuidMetaObject.INSTANCE.getMetaMethods());
        // Built from the same singleton whose constructor order the create method relies on.
        metaConstructors = createConstructorList(UuidMetaObject.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        return UuidMetaObject.typeSpec;
    }

    public List<? extends IMetaMethod> getMetaMethods() {
        return metaMethods;
    }

    public Object callMethodN(int methodId, Object thisObject, Object[] args, IBslProcess process) {
        Object _this = thisObject;
        switch (methodId) {
            case 0:
                return impl.toCanonicalString(_this);
            case 1:
                // ToString maps to the operations object's toString taking the target, not to
                // Object.toString of this class.
                return impl.toString(_this);
            default:
                throw new IllegalStateException(Integer.toString(methodId));
        }
    }

    /**
     * The created type and the process are not read. Id 0 makes a random value without reading
     * args. Id 1 casts args[0] to String unchecked and parses it, so a non-string argument fails
     * with ClassCastException.
     */
    public Object create(IG5Type createdType, int ctorId, Object[] args, IBslProcess process) {
        switch (ctorId) {
            case 0:
                return impl.createRandom();
            case 1:
                return impl.parseUuid((String) args[0]);
            default:
                throw new IllegalStateException(Integer.toString(ctorId));
        }
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return metaConstructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
