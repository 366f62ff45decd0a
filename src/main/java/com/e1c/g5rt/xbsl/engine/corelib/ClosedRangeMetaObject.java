/*
 * Compile-time description of the ClosedRange type, generic over a type variable BoundType. It
 * declares two properties, From and To, and one constructor that takes both bounds. Both lists are
 * built once into immutable lists when INSTANCE is created, and they are only read through the
 * getters after that.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Meta-object for the type {@link ClosedRangeG5Type} with the bound type variable {@code BoundType}.
 */
public final class ClosedRangeMetaObject extends CompileMetaObjectBase {

    /**
     * Declared above INSTANCE because the builders run inside the constructor and read it, and
     * static fields initialize in textual order.
     */
    public static final G5TypeSpec typeSpec = ClosedRangeG5Type.INSTANCE;

    public static final ClosedRangeMetaObject INSTANCE = new ClosedRangeMetaObject();

    private final List<ICompileTimeMetaProperty> metaProperties;
    private final List<CompileTimeMetaConstructor> metaConstructors;

    private ClosedRangeMetaObject() {
        this.metaProperties = buildMetaProperties();
        this.metaConstructors = buildMetaConstructors();
    }

    /**
     * Both properties are typed by the set holding the BoundType variable, so their type follows
     * whatever the range is instantiated with. Both pass RangeG5Type.INSTANCE as the third
     * argument and the same false flag.
     */
    private static List<ICompileTimeMetaProperty> buildMetaProperties() {
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
                .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("From", "От"), RangeG5Type.INSTANCE,
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")),
                        false, Collections.emptySet()))
                .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("To", "До"), RangeG5Type.INSTANCE,
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")),
                        false, Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaProperty> getMetaProperties() {
        return metaProperties;
    }

    @Override
    public G5TypeSpec owner() {
        return typeSpec;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return metaConstructors;
    }

    /**
     * The constructor's parameter type sets, name pairs, defaults and empty sets are parallel
     * arrays. Each must therefore have length two and list From before To.
     */
    private static List<CompileTimeMetaConstructor> buildMetaConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
                // ClosedRange(From, To), both bounds of type BoundType
                .add(CompileTimeMetaConstructor.ctor(typeSpec,
                        new Collection[] { ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")),
                                ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")) },
                        new String[][] { { "From", "От" }, { "To", "До" } },
                        new Object[] { null, null },
                        new Set[] { Collections.emptySet(), Collections.emptySet() },
                        Collections.emptySet()))
                .build();
    }

    /**
     * Same list as getConstructors.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    /**
     * Permanent properties are all declared properties, that is, From and To.
     */
    @Override
    public Collection getPermanentMetaProperties() {
        return getMetaProperties();
    }
}
