/* Small working replacement of the outside class com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaObject, written from the engine's calls. */
package com.e1c.g5rt.xbsl.utils.runtime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.google.common.collect.ImmutableList;

/**
 * Base of a hand-written runtime meta object: members are added while it is built, in order, and may be frozen.
 */
public abstract class RuntimeMetaObject<T> extends MetaObjectBase {
    private final G5TypeSpec owner;
    private List<IMetaProperty> properties;
    private List<IMetaMethod> methods;
    private List<IMetaConstructor> constructors;

    protected RuntimeMetaObject(G5TypeSpec owner) {
        this(owner, 10, 10, 0, 1);
    }

    /** The capacities are hints for the property, method, static method (none here) and constructor lists. */
    protected RuntimeMetaObject(G5TypeSpec owner, int propertyCapacity, int methodCapacity, int staticMethodCapacity,
        int constructorCapacity) {
        this.owner = owner;
        this.properties = new ArrayList<>(propertyCapacity);
        this.methods = new ArrayList<>(methodCapacity);
        this.constructors = new ArrayList<>(constructorCapacity);
    }

    /** A search result: null (not found) becomes Undefined, an index becomes a Number. */
    public static Object intNullToBsl(Integer value) {
        return value == null ? UndefinedG5Type.VALUE_INSTANCE : BigDecimal.valueOf(value);
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    protected void addProperty(IMetaProperty property) {
        properties.add(property);
    }

    protected void addMethod(IMetaMethod method) {
        methods.add(method);
    }

    protected void addConstructor(IMetaConstructor constructor) {
        constructors.add(constructor);
    }

    /** Ends the building: the member lists become compact and immutable (adding then throws). */
    protected void compactAndFreeze() {
        properties = ImmutableList.copyOf(properties);
        methods = ImmutableList.copyOf(methods);
        constructors = ImmutableList.copyOf(constructors);
    }

    @Override
    public List<IMetaProperty> getPermanentMetaProperties() {
        return properties;
    }

    @Override
    public List<IMetaMethod> getPermanentMetaMethods() {
        return methods;
    }

    @Override
    public List<IMetaConstructor> getMetaConstructors() {
        return constructors;
    }
}
