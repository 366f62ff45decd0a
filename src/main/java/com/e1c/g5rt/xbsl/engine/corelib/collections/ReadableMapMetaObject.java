/*
 * Runs readable map operations at run time by forwarding each call, chosen by numeric id, to a
 * MapQueries instance. The method and constructor signatures, the ids and the index operator
 * description come from ReadableMapCompileMeta, and the switch in callMethodN has one case per
 * entry in that list's order. Iteration, index reads, debug strings and copy construction take the
 * same route to impl. This object keeps only its lists and impl.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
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
import java.util.Iterator;
import java.util.List;

public final class ReadableMapMetaObject
extends MetaObjectBase
implements
    IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;
    private final MapQueries impl;

    public ReadableMapMetaObject(MapQueries impl) {
        this.impl = impl;
        // Both lists come from the shared compile-time instance, so ids 0 to 10 and constructor id
        // 0 line up with its positions.
        this.methods = createMethodsList(0, ReadableMapCompileMeta.instance.getMethods());
        this.constructors = createConstructorList(ReadableMapCompileMeta.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return ReadableMapCompileMeta.readableMapType;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    // methodId is the position in the compile-time method list
    public Object callMethodN(int methodId, Object self_, Object[] args, IBslProcess process) {
        Object self = self_;
        switch (methodId) {
        case 0:
            return MetaUtils.asNum(impl.size(self));
        case 1:
            return impl.isEmpty(self);
        case 2:
            // Get is the only key lookup here that also receives the process; tryGet at id 3 and
            // getWithDefault at id 4 do not.
            return impl.getValue(self, args[0], process);
        case 3:
            // Id 3 is the single-argument GetOrDefault; it is served by tryGet.
            return impl.tryGet(self, args[0]);
        case 4:
            // The compile-time entry declares only Key and Default, but args here holds three
            // values: a G5TypeSet first, then the key, then the default.
            return impl.getWithDefault(self, (G5TypeSet)args[0], args[1], args[2]);
        case 5:
            // Contains at id 5 tests a key and value pair, which is why it maps to hasEntry.
            return impl.hasEntry(self, args[0], args[1]);
        case 6:
            return impl.hasKey(self, args[0]);
        case 7:
            return impl.hasValue(self, args[0]);
        case 8:
            return impl.keys(self);
        case 9:
            return impl.values(self);
        case 10:
            return impl.toBslString(self, process);
        }
        // Ids outside 0 to 10 end here, with the id as the exception message.
        throw new IllegalStateException(Integer.toString(methodId));
    }

    @Override
    public boolean hasIterator() {
        return true;
    }

    @Override
    public Iterator<?> iterator(Object self_) {
        // Iteration is answered entirely by impl; this object keeps no iterator state.
        return impl.iterator(self_);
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
        return ReadableMapCompileMeta.indexInfo;
    }

    @Override
    public Object indexGet(Object self_, Object index, IBslProcess process) {
        // Unlike ListMetaObject, this passes the raw index object to impl without conversion,
        // together with the process.
        return impl.indexGet(self_, index, process);
    }

    public Object create(IG5Type type, int methodId, Object[] args, IBslProcess process) {
        switch (methodId) {
        case 0:
            // Constructor id 0 copies from the given map; the cast throws ClassCastException if
            // the argument is not an IG5ReadableMap.
            return impl.copyFromMap(type, (IG5ReadableMap)args[0]);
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
