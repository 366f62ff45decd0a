/*
 * Describes the readable set type for compile time. It declares four set-algebra methods, each
 * taking one readable set parameterized by the type variable ItemType and returning that same
 * parameterized type. It also declares a ToString method that returns a string, and one
 * constructor that takes an iterable of ItemType. Every name is a Term carrying an English and a
 * Russian form. ReadableSetDemux reads INSTANCE, and its numeric dispatch follows the order of
 * these lists.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ReadableSetMeta extends CompileMetaObjectBase {
    /**
     * Must stay above INSTANCE. Static fields initialize in textual order, and creating INSTANCE
     * runs buildMethods and buildConstructors, which both read type; if INSTANCE came first, type
     * would still be null while those lists are built.
     */
    public static final G5TypeSpec type = ReadableSetG5Type.INSTANCE;

    public static final ReadableSetMeta INSTANCE = new ReadableSetMeta();

    /**
     * Built once, while the single instance is created, as an ImmutableList, so getMethods can
     * hand the same read-only list to every caller.
     */
    private final List<ICompileTimeMetaMethod> methods = buildMethods();

    private ReadableSetMeta() {}

    /**
     * Holds five entries in a fixed order, and ReadableSetDemux.callMethodN handles ids 0 to 4 in
     * this same order. The four set methods share one shape: a Term with both names, a return type
     * of ReadableSet parameterized by ItemType, and one-element arrays for their single parameter
     * Set/Множество of that same type, with null in the Object array and an empty Set. ToString
     * takes no parameters and returns String.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(5)
                .add(CompileTimeMetaMethods.meth(type, Term.term("Union", "Объединение"), null,
                    ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))))),
                    new Collection[]{ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))},
                    new String[][]{
                        new String[]{"Set", "Множество"},
                    },
                    new Object[]{ null },
                    new Set[]{ Collections.emptySet() },
                    Collections.emptySet()
                ))
                .add(CompileTimeMetaMethods.meth(type, Term.term("Intersection", "Пересечение"), null,
                    ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))))),
                    new Collection[]{ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))},
                    new String[][]{
                        new String[]{"Set", "Множество"},
                    },
                    new Object[]{ null },
                    new Set[]{ Collections.emptySet() },
                    Collections.emptySet()
                ))
                .add(CompileTimeMetaMethods.meth(type, Term.term("Difference", "Разность"), null,
                    ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))))),
                    new Collection[]{ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))},
                    new String[][]{
                        new String[]{"Set", "Множество"},
                    },
                    new Object[]{ null },
                    new Set[]{ Collections.emptySet() },
                    Collections.emptySet()
                ))
                .add(CompileTimeMetaMethods.meth(type, Term.term("SymmetricDifference", "СимметрическаяРазность"), null,
                    ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))))),
                    new Collection[]{ImmutableSet.of(G5ParameterizedType.parameterized(ReadableSetG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))},
                    new String[][]{
                        new String[]{"Set", "Множество"},
                    },
                    new Object[]{ null },
                    new Set[]{ Collections.emptySet() },
                    Collections.emptySet()
                ))
                .add(CompileTimeMetaMethods.meth(type, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
                    G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE}), Collections.emptySet()
                ))
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    /**
     * Declared below its getter but, like methods, initialized when the instance is created,
     * before the empty constructor body runs.
     */
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    /**
     * Builds one constructor with a single parameter Iterable/Обходимое, typed as Iterable
     * parameterized by the same ItemType variable the methods use. ReadableSetDemux.create handles
     * it as id 0 and casts the argument to IG5Iterable.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
                .add(CompileTimeMetaConstructor.ctor(type,
                        new Collection[]{ImmutableSet.of(G5ParameterizedType.parameterized(IterableG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))},
                        new String[][]{
                            new String[]{"Iterable", "Обходимое"},
                        },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                    ))
                .build();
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
