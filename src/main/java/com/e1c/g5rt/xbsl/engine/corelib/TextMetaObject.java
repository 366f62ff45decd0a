/*
 * Runtime dispatch for the type described by BytesMeta, forwarding by index to a BytesOperations
 * implementation: 0 returns the size wrapped by MetaUtils.asNum, 1 slices from a converted start
 * with an unconverted second argument, and 2 converts to a string, while constructor 0 parses a
 * hex string. The method and constructor lists are built once from BytesMeta.instance, taking its
 * permanent methods, and returned unchanged by the getters, so the case numbers must line up with
 * those lists.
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
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class TextMetaObject extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;
    private final BytesOperations implementation;

    public TextMetaObject(BytesOperations implementation) {
        this.implementation = implementation;
        this.methods = createMethodsList(0, BytesMeta.instance.getPermanentMethods());
        this.constructors = createConstructorList(BytesMeta.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return BytesMeta.type;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public Object callMethodN(int methodIndex, Object instance, Object[] args, IBslProcess process) {
        Object obj = instance;
        switch (methodIndex) {
            case 0: {
                int value = implementation.sizeOf(obj);
                return MetaUtils.asNum(value);
            }
            case 1: {
                // The start is converted with position 0; args[1] goes to slice as received.
                Object value = implementation.slice(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 2: {
                Object value = implementation.toString(obj);
                return value;
            }
            default: throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    @Override
    public Object create(IG5Type resolvedSelfType, int constructorIndex, Object[] args, IBslProcess process) {
        switch (constructorIndex) {
            case 0: {
                // args[0] is cast to String without conversion, so a non-String fails with
                // ClassCastException before parseHex runs; any other constructor index throws
                // IllegalStateException.
                Object value = implementation.parseHex((String) args[0]);
                return value;
            }
            default: throw new IllegalStateException(Integer.toString(constructorIndex));
        }
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }

}
