/*
 * Describes, for the compiler, what a readable map offers: eleven methods, one constructor, an
 * index operator and iteration, all typed through the KeyType and ValueType variables. A single
 * shared instance builds immutable method and constructor lists when the class loads.
 * ReadableMapMetaObject turns both lists into runtime entries whose ids are the list positions.
 * The index operator description is a static field that the runtime object also returns, so
 * compile-time and runtime index typing share one object. Names are given as English and Russian
 * pairs through Term.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ReadableMapCompileMeta extends CompileMetaObjectBase {
    /**
     * Declared before indexInfo and instance because static initialisers run in text order; both
     * read this field, and reading it any earlier would yield null.
     */
    public static final G5TypeSpec readableMapType = ReadableMapG5Type.INSTANCE;

    /**
     * Index reads take a KeyType and yield a ValueType, the same key and result typing that Get
     * declares.
     */
    protected static final IndexOperatorInfo indexInfo = new IndexOperatorInfo(
            readableMapType,
            true,
            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
            ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
    );

    /**
     * Created after readableMapType and indexInfo for the same initialisation-order reason; its
     * constructor builds both lists once.
     */
    public static final ReadableMapCompileMeta instance = new ReadableMapCompileMeta();

    /**
     * Eleven immutable entries whose positions are the runtime ids used by
     * ReadableMapMetaObject.callMethodN, from Size at 0 to ToString at 10.
     */
    private final List<ICompileTimeMetaMethod> methods;
    /**
     * Holds one constructor, which becomes constructor id 0 at run time.
     */
    private final List<CompileTimeMetaConstructor> constructors;

    private ReadableMapCompileMeta() {
        this.methods = buildMethods();
        this.constructors = buildConstructors();
    }

    /**
     * GetOrDefault appears twice as overloads. Id 3 takes only a key, and its result set adds
     * Undefined to ValueType. Id 4 also takes a Default argument and declares the type parameter
     * DefaultType with an empty type set. Its type variable is referred to by the Russian name of
     * that term, both in the result set and in the Default parameter's set. Because the runtime
     * switch serves the two overloads with different impl calls, their relative order here must
     * not change.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        // Contains at id 5 takes two parameters, key and value, while ContainsKey and
        // ContainsValue take one each. Keys returns a ReadableSet over KeyType, and Values returns
        // a ReadableCollection over ValueType. ToString is the only entry with a non-null second
        // argument, ObjectG5Type. The expected size of 11 matches the entry count but only sizes
        // the builder.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(11)
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("Size", "Размер"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("IsEmpty", "Пусто"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("Get", "Получить"),
                    null,
                    ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType"))
                    },
                    new String[][] {
                        { "Key", "Ключ" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("GetOrDefault", "ПолучитьИлиУмолчание"),
                    null,
                    ImmutableSet.of(
                            G5TypeVariable.typeVariable("ValueType"),
                            UndefinedG5Type.INSTANCE
                    ),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType"))
                    },
                    new String[][] {
                        { "Key", "Ключ" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("GetOrDefault", "ПолучитьИлиУмолчание"),
                    null,
                    ImmutableSet.of(
                            G5TypeVariable.typeVariable("ValueType"),
                            G5TypeVariable.typeVariable("ТипУмолчания")
                    ),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
                            ImmutableSet.of(
                                    G5TypeVariable.typeVariable("ValueType"),
                                    G5TypeVariable.typeVariable("ТипУмолчания"))
                    },
                    new String[][] {
                        { "Key", "Ключ" },
                        { "Default", "Умолчание" },
                    },
                    new Object[] { null, null },
                    new Set[] { Collections.emptySet(), Collections.emptySet() },
                    new Term[] { Term.term("DefaultType", "ТипУмолчания") },
                    new Collection[] { G5TypeSet.emptyTypeSet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("Contains", "Содержит"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
                            ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
                    },
                    new String[][] {
                        { "Key", "Ключ" },
                        { "Value", "Значение" },
                    },
                    new Object[] { null, null },
                    new Set[] { Collections.emptySet(), Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("ContainsKey", "СодержитКлюч"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType"))
                    },
                    new String[][] {
                        { "Key", "Ключ" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("ContainsValue", "СодержитЗначение"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
                    },
                    new String[][] {
                        { "Value", "Значение" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("Keys", "Ключи"),
                    null,
                    ImmutableSet.of(
                            G5ParameterizedType.parameterized(
                                    ReadableSetG5Type.INSTANCE,
                                    Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")))
                            )
                    ),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("Values", "Значения"),
                    null,
                    ImmutableSet.of(
                            G5ParameterizedType.parameterized(
                                    ReadableCollectionG5Type.INSTANCE,
                                    Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")))
                            )
                    ),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableMapType,
                    Term.term("ToString", "ВСтроку"),
                    ObjectG5Type.INSTANCE,
                    G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                    Collections.emptySet()
            ))
            .build();
    }

    /**
     * The single constructor takes one parameter named Map, a ReadableMap parameterised by the
     * same KeyType and ValueType. As with the methods, each per-parameter array holds exactly one
     * entry.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
            .add(CompileTimeMetaConstructor.ctor(
                    readableMapType,
                    new Collection[] {
                            ImmutableSet.of(
                                    G5ParameterizedType.parameterized(
                                            ReadableMapG5Type.INSTANCE,
                                            Arrays.asList(
                                            ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
                                            ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")))
                                    )
                            ),
                    },
                    new String [][] {
                        { "Map", "Соответствие" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .build();
    }

    /**
     * Declares iteration support to the compiler; ReadableMapMetaObject also answers true and
     * supplies the iterator through impl.
     */
    @Override
    public boolean hasIterator() {
        return true;
    }

    @Override
    public G5TypeSpec owner() {
        return readableMapType;
    }

    /**
     * Returns the immutable list itself, which the ReadableMapMetaObject constructor reads to
     * build its runtime methods.
     */
    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        // The same static object that ReadableMapMetaObject.getIndexOperatorInfo returns.
        return indexInfo;
    }

    /**
     * The declared type is IParameterCollection, so this return compiles only because
     * CompileTimeMetaConstructor is a subtype of it.
     */
    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        // Returns the same list as getMethods, keeping one ordering for both views.
        return getMethods();
    }

}
