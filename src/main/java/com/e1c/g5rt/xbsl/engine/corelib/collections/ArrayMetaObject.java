/*
 * Declares the compile-time members of the array type ArrayG5Type.INSTANCE: nine methods, two
 * constructors and an index operator, each member with an English and a Russian name. Both lists
 * are built once, when the single instance is created, and are returned unchanged by their getters
 * and by the getMetaConstructors and getPermanentMetaMethods overrides. Element types are written
 * with the type variable ItemType, and indexes with the number type. ArrayMethodDemux builds its
 * runtime list from getMethods and dispatches on each method's position in that list, so the order
 * in buildMethods is part of the contract.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5ParameterizedType.parameterized;
import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;
import static com.e1c.g5rt.types.base.FuncG5Type.funcSpec;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static java.util.Collections.emptySet;

/**
 * Holds no state of its own beyond the two lists built by its field initializers.
 */
public final class ArrayMetaObject extends CompileMetaObjectBase
{
    /**
     * Shared with ArrayMethodDemux, which reports this same value as its owner.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    public static final G5TypeSpec typeSpec = ArrayG5Type.INSTANCE;
    /**
     * Describes indexing as taking a number and yielding ItemType. ArrayMethodDemux returns this
     * same object from its own getIndexOperatorInfo and serves reads and writes through indexGet
     * and indexSet.
     */
    protected static final IndexOperatorInfo indexOperatorInfo =
        new IndexOperatorInfo(
            typeSpec, false,
            typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
            ImmutableSet.of(typeVariable("ItemType"))
        );

    /**
     * Must stay below typeSpec. Java runs static initializers in textual order, and creating the
     * instance runs buildMethods and buildConstructors, which read typeSpec; declared earlier,
     * this field would see null there.
     */
    public static final ArrayMetaObject instance = new ArrayMetaObject();

    /**
     * Built during construction, so getMethods returns the same immutable list on every call.
     */
    private final List<ICompileTimeMetaMethod> methods = buildMethods();
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    /**
     * Reverse, Sort and SortBy give From the default BigDecimal 0 and To the default
     * Skipped.INSTANCE. RemoveRange also gives To Skipped.INSTANCE but leaves From null, as are
     * all parameters of Set, Insert, InsertAll, RemoveAt and Remove. Sort's comparator is a
     * two-argument function typed by three sets: ItemType, ItemType and Number. SortBy's extractor
     * is a one-argument function from ItemType to Comparable specialized with an empty type set,
     * and its Order defaults to OrderEnum.ASCENDING.
     */
    private static List<ICompileTimeMetaMethod> buildMethods()
    {
        // Each meth call receives the owner, the name pair, a null, a fourth set, then per
        // parameter a type set, a name pair, a default and an empty set, and finally one more
        // empty set. The fourth argument matches what ArrayMethodDemux returns: ItemType for
        // RemoveAt, Boolean for Remove, and null for the rest, which return nothing. Positions 0
        // to 8 (Set, Insert, InsertAll, Reverse, RemoveRange, RemoveAt, Remove, Sort, SortBy) are
        // the offsets that ArrayMethodDemux.callMethodN switches on. Inserting or moving an entry
        // therefore shifts the dispatch of every entry after it.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(9)
            .add(meth(
                typeSpec, Term.term("Set", "Установить"), null, null,
                new Collection[]
                    {
                        /*Index:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*Item:*/ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                    },
                new String[][]
                    {
                        {"Index", "Индекс"},
                        {"Item", "Элемент"},
                    },
                new Object[]{null, null},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("Insert", "Вставить"), null, null,
                new Collection[]
                    {
                        /*Index:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*Item:*/ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                    },
                new String[][]
                    {
                        {"Index", "Индекс"},
                        {"Item", "Элемент"}
                    },
                new Object[]{null, null},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("InsertAll", "ВставитьВсе"), null, null,
                new Collection[]
                    {
                        /*Index:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*Iterable:*/ImmutableSet.of(
                            G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
                            Arrays.asList(new ImmutableSet[]{ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))}))),
                    },
                new String[][]
                    {
                        {"Index", "Индекс"},
                        {"Iterable", "Обходимое"},
                    },
                new Object[]{null, null},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("Reverse", "Развернуть"), null, null,
                new Collection[]
                    {
                        /*From:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*To:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"From", "От"},
                        {"To", "До"},
                    },
                new Object[]{BigDecimal.valueOf(0), Skipped.INSTANCE},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("RemoveRange", "УдалитьДиапазон"), null, null,
                new Collection[]
                    {
                        /*From:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*To:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"From", "От"},
                        {"To", "До"},
                    },
                new Object[]{null, Skipped.INSTANCE},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("RemoveAt", "УдалитьПоИндексу"), null,
                ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                new Collection[]
                    {
                        /*Index:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"Index", "Индекс"}
                    },
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("Remove", "Удалить"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Item:*/ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                        /*OnlyFirst:*/typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"Item", "Элемент"},
                        {"OnlyFirst", "ТолькоПервый"},
                    },
                new Object[]{null,null},
                new Set[]{emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("Sort", "Сортировать"), null, null,
                new Collection[]
                    {
                        /*Comparator:*/ImmutableSet.of(
                            G5ParameterizedType.parameterized(FuncG5Type.funcSpec(2),
                                Arrays.asList(new AbstractCollection[]{
                                    ImmutableSet.of(typeVariable("ItemType")),
                                    ImmutableSet.of(typeVariable("ItemType")),
                                    typeSet(new IG5Type[]{NumberG5Type.INSTANCE})}))),
                        /*From:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*To:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"Comparator", "Компаратор"},
                        {"From", "От"},
                        {"To", "До"}
                    },
                new Object[]{null, BigDecimal.valueOf(0), Skipped.INSTANCE},
                new Set[]{emptySet(), emptySet(), emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("SortBy", "СортироватьПо"), null, null,
                new Collection[]
                    {
                        /*Extractor:*/ImmutableSet.of(
                            parameterized(funcSpec(1),
                            Arrays.asList(new AbstractCollection[]{
                                ImmutableSet.of(typeVariable("ItemType")),
                                typeSet(new IG5Type[]{ComparableG5Type.INSTANCE.specialize(new Set[]{G5TypeSet.emptyTypeSet()})})}))),
                        /*Order:*/typeSet(new IG5Type[]{OrderEnum.ASCENDING.getG5Type()}),
                        /*From:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                        /*To:*/typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                    },
                new String[][]
                    {
                        {"Extractor", "Извлекатель"},
                        {"Order", "Порядок"},
                        {"From", "От"},
                        {"To", "До"}
                    },
                new Object[]{null, OrderEnum.ASCENDING, BigDecimal.valueOf(0), Skipped.INSTANCE},
                new Set[]{emptySet(), emptySet(), emptySet(), emptySet()},
                emptySet()))
            .build();
    }

    /**
     * Private, so the instance field is the only object of this class; the lists come from the
     * field initializers.
     */
    private ArrayMetaObject()
    {
    }

    /**
     * Returns the same nine-entry immutable list each time, and ArrayMethodDemux passes it to
     * createMethodsList.
     */
    public List<? extends ICompileTimeMetaMethod> getMethods()
    {
        return methods;
    }

    @Override
    public G5TypeSpec owner()
    {
        return typeSpec;
    }

    /**
     * Returns the static descriptor, so every caller gets the same object.
     */
    @Override
    public IndexOperatorInfo getIndexOperatorInfo()
    {
        return indexOperatorInfo;
    }

    /**
     * Returns the two constructors from buildConstructors. Their positions 0 and 1 are the indexes
     * that ArrayMethodDemux.create switches on.
     */
    public List<? extends IParameterCollection> getConstructors()
    {
        return constructors;
    }

    private static List<CompileTimeMetaConstructor> buildConstructors()
    {
        // Entry 0 takes no parameters. Entry 1 takes one Iterable of ItemType with no default,
        // which ArrayMethodDemux.create casts to IG5Iterable and passes to createArrayFrom.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
            .add(CompileTimeMetaConstructor.ctor(typeSpec, emptySet()))
            .add(CompileTimeMetaConstructor.ctor(
                typeSpec,
                new Collection[]
                    {
                        ImmutableSet.of(
                            G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
                            Arrays.asList(new ImmutableSet[]{ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))}))),
                    },
                new String[][]{{"Iterable", "Обходимое"}},
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .build();
    }

    /**
     * Exposes the same list as getConstructors through the raw Collection type that the override
     * declares.
     */
    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

    /**
     * Reports every declared method as permanent by returning the whole getMethods list.
     */
    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMethods();
    }
}
