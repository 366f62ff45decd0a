/*
 * Routes runtime operations on the key-and-value type to a MapEntryOperations implementation:
 * method id 0 goes to presentation, getter ids 0 and 1 go to key and value, and constructor id 0
 * goes to create. Descriptors come from KeyAndValueMeta.instance, whose single ToString method and
 * whose Key-then-Value properties line up with these ids. No setter id is handled, so every
 * property write fails.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class KeyAndValueDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod>          permanentMethods;
    private final List<IMetaProperty>       permanentProperties;
    private final List<IMetaConstructor>    constructors;
    private final MapEntryOperations implementation;

    public KeyAndValueDemux(MapEntryOperations implementation) {
        this.implementation = implementation;
        this.permanentMethods = createMethodsList(0x0, KeyAndValueMeta.instance.getPermanentMethods());
        // getPropertyN's cases 0 and 1 follow the Key, Value order in
        // KeyAndValueMeta.buildProperties.
        this.permanentProperties = createPropertiesList(KeyAndValueMeta.instance);
        this.constructors = createConstructorList(KeyAndValueMeta.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return KeyAndValueMeta.type;
    }

    public List<? extends IMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    public Object callMethodN(int methodId, Object self, Object[] args, IBslProcess process) {
        Object selfTyped = self;

        switch (methodId) {
            case 0:
                return implementation.presentation(selfTyped, process);
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    public List<? extends IMetaProperty> getPermanentProperties() {
        return permanentProperties;
    }

    /**
     * Read-only dispatch: the process is accepted but neither getter uses it.
     */
    public Object getPropertyN(int getterId, Object self, IBslProcess process) {
        Object selfTyped = self;

        switch (getterId) {
            case 0:
                return implementation.key(selfTyped);
            case 1:
                return implementation.value(selfTyped);
        }
        throw new IllegalStateException(Integer.toString(getterId));
    }

    /**
     * Every setter id throws IllegalStateException, including 0 and 1, so Key and Value cannot be
     * written through this demux.
     */
    public void setPropertyN(int setterId, Object self, Object value, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(setterId));
    }

    /**
     * The requested type is forwarded together with both raw arguments, uncast, so key and value
     * typing is left to create. args[0] and args[1] follow the Key, Value parameter order of
     * KeyAndValueMeta's constructor.
     */
    public Object create(IG5Type requestedType, int methodId, Object[] args, IBslProcess process) {
        switch (methodId) {
            case 0:
                return implementation.create(requestedType, args[0], args[1]);
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getPermanentProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }
}
