/*
 * Runtime side of BilingualString: routes script method calls and property reads by index to a
 * pluggable handler. The constructor derives its method and property lists from
 * BilingualStringMeta.INSTANCE, so names and signatures come from that metadata and the handler
 * supplies only behaviour. The receiver is passed on untyped, since the handler field is a raw
 * type.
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

public final class BilingualStringMetaInvoker extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final BilingualStringHandler handler;

    public BilingualStringMetaInvoker(BilingualStringHandler handler) {
        this.handler = handler;
        this.methods = createMethodsList(0, BilingualStringMeta.INSTANCE.getMethods());
        this.properties = createPropertiesList(BilingualStringMeta.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        return BilingualStringMeta.spec;
    }

    private final List<IMetaMethod> methods;

    public List<? extends IMetaMethod> getMethods() {
        return this.methods;
    }

    // Indexes follow the order of BilingualStringMeta's method list.
    @Override
    public Object callMethodN(int methodIndex, Object thisObject, Object[] arguments, IBslProcess process) {
        // Each case forwards the receiver unchanged and casts arguments to the types the metadata
        // declares. An argument of another type therefore fails with ClassCastException at the
        // cast.
        final Object selectorUnsafe = thisObject;
        switch (methodIndex) {
        case 0:
            {
                return this.handler.asString(selectorUnsafe, process);
            }
        case 1:
            {
                return this.handler.toStringVariant(selectorUnsafe, (LanguageVariantG5Enum)arguments[0]);
            }
        case 2:
            {
                return this.handler.contains(selectorUnsafe, (String)arguments[0]);
            }
        // Only indexes 0 to 2 exist in BilingualStringMeta's list; any other, such as 3, throws
        // IllegalStateException whose message is "3".
        default:
            throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    private final List<IMetaProperty> properties;

    public List<? extends IMetaProperty> getProperties() {
        return this.properties;
    }

    /**
     * Case 0 returns the English form and case 1 the Russian, matching the order of
     * BilingualStringMeta's properties; other indexes throw IllegalStateException.
     */
    @Override
    public Object getPropertyN(int propIndex, Object thisObject, IBslProcess process) {
        final Object value = thisObject;
        switch (propIndex) {
        case 0:
            {
                return this.handler.getEnglish(value);
            }
        case 1:
            {
                return this.handler.getRussian(value);
            }
        default:
            throw new IllegalStateException(Integer.toString(propIndex));
        }
    }

    // All properties are read-only.
    @Override
    public void setPropertyN(int propIndex, Object thisObject, Object value, IBslProcess process) {
        // The switch has only a default branch, so every index, valid or not, throws
        // IllegalStateException carrying the index.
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
