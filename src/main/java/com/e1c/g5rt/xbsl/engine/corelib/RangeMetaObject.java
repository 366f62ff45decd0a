/*
 * Compile-time description of the range type, parameterized by a type variable named BoundType. A
 * singleton holds four method descriptors, two bound properties and one constructor in immutable
 * lists. A value test takes a BoundType, while range tests take a Range of the same BoundType.
 * RangeMetaDemux builds its runtime lists from these and dispatches by position, so each list's
 * order is part of the contract with its switch statements.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class RangeMetaObject extends CompileMetaObjectBase {

    /**
     * Owner of every descriptor and the result of owner(). RangeG5Type.INSTANCE is also the base
     * type that the Range parameter types parameterize.
     */
    public static final G5TypeSpec rangeType = RangeG5Type.INSTANCE;

    /**
     * Created after rangeType is set, because all three builders pass rangeType to every
     * descriptor. Declared earlier, they would receive null.
     */
    public static final RangeMetaObject instance = new RangeMetaObject();

    /**
     * Instance fields initialize in declaration order while the singleton is constructed. Each
     * builder names the type variable BoundType separately, so the same spelling is used
     * throughout.
     */
    private final List<ICompileTimeMetaMethod> methods = buildMethods();

    private final List<ICompileTimeMetaProperty> properties = buildProperties();

    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private RangeMetaObject() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // The order is Contains(Value) at 0, Contains(Range) at 1, Intersects at 2 and ToString at
        // 3, as RangeMetaDemux.callMethodN expects. The two Contains entries share one name and
        // differ only in parameter type: a bare BoundType versus RangeG5Type parameterized with
        // BoundType. ToString uses the short form without parameter arrays.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(4)
                .add(CompileTimeMetaMethods.meth(rangeType, Term.term("Contains", "Содержит"), null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")) },
                        new String[][] { { "Value", "Значение" } }, new Object[] { null },
                        new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(rangeType, Term.term("Contains", "Содержит"), null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] {
                                ImmutableSet.of(G5ParameterizedType.parameterized(RangeG5Type.INSTANCE,
                                        Arrays.asList(new ImmutableSet[] {
                                                ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")) }))) },
                        new String[][] { { "Range", "Диапазон" } }, new Object[] { null },
                        new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(rangeType, Term.term("Intersects", "Пересекает"), null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] {
                                ImmutableSet.of(G5ParameterizedType.parameterized(RangeG5Type.INSTANCE,
                                        Arrays.asList(new ImmutableSet[] {
                                                ImmutableSet.of(G5TypeVariable.typeVariable("BoundType")) }))) },
                        new String[][] { { "Range", "Диапазон" } }, new Object[] { null },
                        new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(rangeType, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethodList() {
        return methods;
    }

    private static List<ICompileTimeMetaProperty> buildProperties() {
        // From is at index 0 and To at index 1, read in that order by RangeMetaDemux.getPropertyN.
        // Each has the type set BoundType or Undefined and is built with the same false flag.
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
                .add(CompileTimeMetaProperty.prop(rangeType, Term.term("From", "От"), null,
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType"), UndefinedG5Type.INSTANCE), false,
                        Collections.emptySet()))
                .add(CompileTimeMetaProperty.prop(rangeType, Term.term("To", "До"), null,
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType"), UndefinedG5Type.INSTANCE), false,
                        Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaProperty> getPropertyList() {
        return properties;
    }

    @Override
    public G5TypeSpec owner() {
        return rangeType;
    }

    public List<? extends IParameterCollection> getConstructorList() {
        return constructors;
    }

    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // A single constructor takes From and To, each typed BoundType or Undefined. Both defaults
        // are null, and RangeMetaDemux.create reads it as index 0.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
                .add(CompileTimeMetaConstructor.ctor(rangeType, new Collection[] {
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType"), UndefinedG5Type.INSTANCE),
                        ImmutableSet.of(G5TypeVariable.typeVariable("BoundType"), UndefinedG5Type.INSTANCE) },
                        new String[][] { { "From", "От" }, { "To", "До" } }, new Object[] { null, null },
                        new Set[] { Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
                .build();
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructorList();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getPropertyList();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
