/*
 * Exposes three methods and four properties of a property description by index, forwarding every
 * call to the handler given at construction with the receiver as the handler's target. The method
 * and property lists are built once in the constructor from PropertyDescriptionMeta.INSTANCE and
 * returned as the permanent meta members. Property writes are not supported: setPropertyN throws
 * for every index.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

/**
 * Meta object that dispatches method and property calls by index to a {@link PropertyMetaHandler}.
 */
public final class ReflectionMetaObject extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> methods;

    private final List<IMetaProperty> properties;

    private final PropertyMetaHandler accessor;

    /**
     * The handler is stored first, and both lists come from the shared
     * PropertyDescriptionMeta.INSTANCE, so every instance reports the same members and differs
     * only in its handler.
     */
    public ReflectionMetaObject(PropertyMetaHandler accessor) {
        this.accessor = accessor;
        this.methods = createMethodsList(0, PropertyDescriptionMeta.INSTANCE.getMethods());
        this.properties = createPropertiesList(PropertyDescriptionMeta.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        return PropertyDescriptionMeta.spec;
    }

    public List<? extends IMetaMethod> metaMethods() {
        return this.methods;
    }

    /**
     * The receiver becomes the handler's target and args[0] becomes the object whose property is
     * read or written. Index 0 reads, index 1 writes args[1] and returns null, and index 2 returns
     * the target's string form.
     */
    @Override
    public Object callMethodN(int methodIndex, Object self, Object[] args, IBslProcess process) {
        Object value = self;
        switch (methodIndex) {
            case 0:
                return this.accessor.getValue(value, args[0], process);
            case 1:
                this.accessor.setValue(value, args[0], args[1], process);
                return null;
            case 2:
                return this.accessor.toString(value);
            default:
                // Any index outside 0..2 fails, with the index as the message.
                throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    public List<? extends IMetaProperty> metaProperties() {
        return this.properties;
    }

    /**
     * Indices 0..3 map to the receiver's name, types, read-only flag and annotations. The boolean
     * from isReadOnly is boxed.
     */
    @Override
    public Object getPropertyN(int methodIndex, Object self, IBslProcess process) {
        Object value = self;
        switch (methodIndex) {
            case 0:
                return this.accessor.getName(value);
            case 1:
                return this.accessor.getTypes(value);
            case 2:
                return this.accessor.isReadOnly(value);
            case 3:
                return this.accessor.getAnnotations(value);
            default:
                throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    @Override
    public void setPropertyN(int methodIndex, Object self, Object argument, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(methodIndex));
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return this.metaProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return this.metaMethods();
    }
}
