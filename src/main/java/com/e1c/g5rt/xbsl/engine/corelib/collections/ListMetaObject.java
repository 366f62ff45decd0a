/*
 * Executes list methods at run time by forwarding each call to an ArrayQueryOperations instance,
 * while the method and constructor signatures come from ReadableArrayCompileMeta. The runtime
 * picks a method or constructor by numeric id, and the switch in callMethodN or create turns that
 * id into the matching impl call, converting values with MetaUtils on the way. Index reads and
 * debug strings take the same route to impl. The object keeps no state beyond its two lists and
 * impl, so each id stays correct only while the switch follows the compile-time order.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class ListMetaObject
extends MetaObjectBase
implements
    IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;
    private final ArrayQueryOperations impl;

    public ListMetaObject(ArrayQueryOperations impl) {
        this.impl = impl;
        // Built from the compile-time list, so any change to that list's order or size must be
        // matched by the cases in callMethodN.
        this.methods = createMethodsList(0, ReadableArrayCompileMeta.instance.getMetaMethods());
        this.constructors = createConstructorList(ReadableArrayCompileMeta.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return ReadableArrayCompileMeta.type;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    // methodId is the position in the compile-time method list
    public Object callMethodN(int methodId, Object self_, Object[] args, IBslProcess process) {
        Object self = self_;
        switch (methodId) {
        case 0:
            // The result of bound is converted through MetaUtils.asNum before it goes back to the
            // caller.
            return MetaUtils.asNum(impl.bound(self));
        case 1:
            return impl.first(self);
        case 2:
            return impl.last(self);
        case 3:
            return impl.get(self, MetaUtils.asInt(args[0], 0));
        case 4:
            // Both casts throw ClassCastException before impl runs if the arguments are not an
            // IG5Iterable and a Boolean.
            return impl.containsAllElements(self, (IG5Iterable)args[0], (Boolean)args[1]);
        case 5:
            return impl.slice(self, MetaUtils.asInt(args[0], 0), args[1]);
        case 6:
            // The find calls pass 1 as the second asInt argument, where get and slice pass 0.
            return impl.findFromEnd(self, args[0], MetaUtils.asInt(args[1], 1), args[2]);
        case 7:
            return impl.find(self, args[0], MetaUtils.asInt(args[1], 1), args[2]);
        case 8:
            return impl.toBslString(self, process);
        }
        // Any id without a case, such as 9, ends here, and the id text becomes the exception
        // message.
        throw new IllegalStateException(Integer.toString(methodId));
    }

    @Override
    public void writeDebugString(Object self_, IDebugStringBuilder builder, IBslProcess process) {
        impl.appendDebugString(self_, builder);
    }

    @Override
    public boolean hasCustomDebugString() {
        return true;
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        return ReadableArrayCompileMeta.indexInfo;
    }

    @Override
    public Object indexGet(Object self_, Object obj_index, IBslProcess process) {
        // The index is converted with -1 as the second asInt argument, unlike the 0 used for the
        // get method's argument.
        return impl.itemAt(self_, MetaUtils.asInt(obj_index, -1));
    }

    public Object create(IG5Type type, int methodId, Object[] args, IBslProcess process) {
        switch (methodId) {
        case 0:
            // Constructor id 0 is the only one; the argument must be an IG5Iterable, and the
            // requested type is passed on to impl with it.
            return impl.copyFromIterable(type, (IG5Iterable)args[0]);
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
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
