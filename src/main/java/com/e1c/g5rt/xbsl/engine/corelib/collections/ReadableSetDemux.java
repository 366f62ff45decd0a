/*
 * Routes runtime calls on readable sets to a SetOperations implementation by numeric id.
 * callMethodN maps ids 0 to 4 to union, intersection, difference, symmetric difference and string
 * conversion, in the same order that ReadableSetMeta lists Union, Intersection, Difference,
 * SymmetricDifference and ToString. create maps constructor id 0 to a copy from an iterable. The
 * method and constructor lists are taken from ReadableSetMeta.INSTANCE once, when the object is
 * constructed.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class ReadableSetDemux extends MetaObjectBase implements
        IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {
    private final List<IMetaMethod> methods;

    private final List<IMetaConstructor> constructors;

    private final SetOperations impl;

    public ReadableSetDemux(SetOperations impl) {
        super();
        this.impl = impl;
        this.methods = createMethodsList(0, ReadableSetMeta.INSTANCE.getMethods());
        this.constructors = createConstructorList(ReadableSetMeta.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        return ReadableSetMeta.type;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    /**
     * Ids 0 to 3 cast arguments[0] to IG5ReadableSet, so a non-set argument fails with
     * ClassCastException before impl runs. Id 4 reads no arguments but passes process on. Any
     * other id throws IllegalStateException whose message is the id, so 7 gives "7".
     */
    public Object callMethodN(int methodId, Object self, Object[] arguments, IBslProcess process) {
        switch (methodId) {
            case 0:
                return impl.union(self, (IG5ReadableSet) arguments[0]);
            case 1:
                return impl.intersection(self, (IG5ReadableSet) arguments[0]);
            case 2:
                return impl.difference(self, (IG5ReadableSet) arguments[0]);
            case 3:
                return impl.symmetricDifference(self, (IG5ReadableSet) arguments[0]);
            case 4:
                return impl.toBslString(self, process);
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    @Override
    public void writeDebugString(Object self, IDebugStringBuilder dest, IBslProcess process) {
        // Hands the whole job to impl and is paired with hasCustomDebugString below, which reports
        // true.
        this.impl.appendDebugString(self, dest);
    }

    @Override
    public boolean hasCustomDebugString() {
        return true;
    }

    /**
     * Only constructor id 0 exists. It casts arguments[0] to IG5Iterable and passes self, the type
     * being constructed, along to impl. Other ids throw IllegalStateException with the id as the
     * message.
     */
    public Object create(IG5Type self, int constructorId, Object[] arguments, IBslProcess process) {
        switch (constructorId) {
            case 0:
                return impl.copyFromIterable(self, (IG5Iterable) arguments[0]);
        }
        throw new IllegalStateException(Integer.toString(constructorId));
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    /**
     * Raw Collection views that return the same lists as getConstructors and getMethods, matching
     * the base class's declarations.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
