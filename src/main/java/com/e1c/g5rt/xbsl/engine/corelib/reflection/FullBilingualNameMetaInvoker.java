/*
 * Runtime side of FullBilingualName: routes script method calls and property reads by index to a
 * pluggable handler, taking its method and property lists from FullBilingualNameMeta.INSTANCE. The
 * indexes come from positions in that metadata, and the switches below must mirror them.
 * Properties cannot be written, because setPropertyN rejects every index.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class FullBilingualNameMetaInvoker extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final FullBilingualNameHandler handler;

    public FullBilingualNameMetaInvoker(FullBilingualNameHandler handler) {
        this.handler = handler;
        this.methods = createMethodsList(0, FullBilingualNameMeta.INSTANCE.getMethods());
        this.properties = createPropertiesList(FullBilingualNameMeta.INSTANCE);
    }  

    @Override
    public G5TypeSpec owner() {
        return FullBilingualNameMeta.spec;
    }

    private final List<IMetaMethod> methods;

    public List<? extends IMetaMethod> getMethods() {
        return this.methods;
    }

    // Indexes follow the order of FullBilingualNameMeta's method list.
    @Override
    public Object callMethodN(int methodIndex, Object thisObject, Object[] arguments, IBslProcess process) {
        // Case 0 casts the single argument to LanguageVariantG5Enum, so an argument of another
        // type fails with ClassCastException. Case 1 ignores the arguments and passes the process
        // to asString.
        final Object obj = thisObject;
        switch (methodIndex) {
        case 0: 
            {
                return this.handler.toStringVariant(obj, (LanguageVariantG5Enum) arguments[0]);
            }
        case 1:
            {
                return this.handler.asString(obj, process);
            }
        // Only indexes 0 and 1 exist in FullBilingualNameMeta's list; index 2, for example, throws
        // IllegalStateException with message "2".
        default:
            throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    private final List<IMetaProperty> properties;

    public List<? extends IMetaProperty> getProperties() {
        return this.properties;
    }

    @Override
    public Object getPropertyN(int propIndex, Object thisObject, IBslProcess process) {
        // The receiver is passed on unchecked. Case 0 yields the namespace term and case 1 the
        // name term, matching FullBilingualNameMeta's property order.
        final Object selectorUnsafe = thisObject;
        switch (propIndex) {
        case 0:
            {
                return this.handler.getNamespace(selectorUnsafe);
            }
        case 1:
            {
                return this.handler.getName(selectorUnsafe);
            }
        default:
            throw new IllegalStateException(Integer.toString(propIndex));
        }
    }

    // All properties are read-only.
    @Override
    public void setPropertyN(int propIndex, Object thisObject, Object value, IBslProcess process) {
        // With only a default branch, any index throws IllegalStateException carrying that index.
        switch (propIndex) {
        default:
            throw new IllegalStateException(Integer.toString(propIndex));
        }
    }


    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
