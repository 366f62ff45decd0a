/*
 * Declares the six compile-time methods of the collection type CollectionG5Type.INSTANCE, each
 * with an English and a Russian name; no constructors or index operator are declared. The list is
 * built once, when the single instance is created, and is returned by both getMethods and
 * getPermanentMetaMethods. Add, AddAll, Remove, RemoveAll and RetainAll declare a Boolean result,
 * while Clear is built with the short meth form and takes no parameters.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.collections.CollectionG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static java.util.Collections.emptySet;

public final class CollectionMetaObject extends CompileMetaObjectBase
{
    /**
     * Read by buildMethods while the instance is being constructed.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    public static final G5TypeSpec typeSpec = CollectionG5Type.INSTANCE;
    /**
     * Must follow typeSpec. Static fields initialize in textual order, and this object's field
     * initializer calls buildMethods, which would otherwise read a null typeSpec.
     */
    public static final CollectionMetaObject instance = new CollectionMetaObject();

    /**
     * Built once per instance; because the constructor is private, that means once in total.
     */
    private final List<ICompileTimeMetaMethod> methods = buildMethods();

    private static List<ICompileTimeMetaMethod> buildMethods()
    {
        // Add and Remove take one ItemType parameter, while AddAll, RemoveAll and RetainAll take
        // an Iterable parameterized with ItemType, so any iterable of matching items fits. Every
        // parameter has a null default and an empty set beside it, and the expected size of 6
        // matches the number of entries added. Clear passes emptySet as its fourth argument, where
        // the other entries pass the Boolean type set.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(6)
            .add(meth(
                typeSpec, Term.term("Clear", "Очистить"), null, emptySet()))
            .add(meth(
                typeSpec, Term.term("Add", "Добавить"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Item:*/ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                    },
                new String[][]{{"Item", "Элемент"}},
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("AddAll", "ДобавитьВсе"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Iterable:*/ImmutableSet.of(
                            G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
                            Arrays.asList(new ImmutableSet[]{ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))}))),
                    },
                new String[][]{{"Iterable", "Обходимое"}},
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("Remove", "Удалить"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Item:*/ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                    },
                new String[][]{{"Item", "Элемент"}},
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("RemoveAll", "УдалитьВсе"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Iterable:*/ImmutableSet.of(
                            G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
                            Arrays.asList(new ImmutableSet[]{ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))}))),
                    },
                new String[][]{{"Iterable", "Обходимое"}},
                new Object[]{null},
                new Set[]{emptySet()},
                emptySet()))
            .add(meth(
                typeSpec, Term.term("RetainAll", "УдалитьКроме"), null,
                typeSet(new IG5Type[]{BooleanG5Type.INSTANCE}),
                new Collection[]
                    {
                        /*Iterable:*/ImmutableSet.of(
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
     * Private, so the instance field is the only object of this class.
     */
    private CollectionMetaObject()
    {
    }

    /**
     * Returns the same immutable list on every call.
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
     * Reports all six methods as permanent.
     */
    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMethods();
    }
}
