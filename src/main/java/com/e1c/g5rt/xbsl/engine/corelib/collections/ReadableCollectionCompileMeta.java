/*
 * Declares, for the compiler, the five methods a readable collection offers: their English and
 * Russian names, parameter types and result types, written with the ItemType type variable. A
 * single shared instance builds the immutable list once. ReadableCollectionMetaObject turns that
 * list into runtime methods whose ids are the list positions. Entries with no parameters use the
 * short meth form, while Contains and ContainsAll use the long form with parallel per-parameter
 * arrays.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ReadableCollectionCompileMeta extends CompileMetaObjectBase {
    /**
     * Must stay declared above instance: static fields initialise in text order, and the
     * constructor reads this field through buildMethods, so declaring instance first would give
     * every method a null owner.
     */
    public static final G5TypeSpec readableCollectionType = ReadableCollectionG5Type.INSTANCE;
    public static final ReadableCollectionCompileMeta instance = new ReadableCollectionCompileMeta();

    /**
     * Immutable, and its order fixes the runtime ids, so Size is 0 and ContainsAll is 4, matching
     * the switch in ReadableCollectionMetaObject.callMethodN.
     */
    private final List<ICompileTimeMetaMethod> methods;

    private ReadableCollectionCompileMeta() {
        this.methods = buildMethods();
    }

    /**
     * Each entry gives the owner type, a Term with English and Russian names, a second type
     * argument (IterableG5Type for Single, null for the rest) and the result type set. For methods
     * with parameters it also gives the types, the name pairs, an Object array holding null and a
     * set array, with one entry per parameter in matching order. Single returns the ItemType
     * variable, and ContainsAll's parameter is an Iterable parameterised by that same variable.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        // The expected size is only a capacity hint for the Guava builder; a sixth entry would
        // still be accepted, but it would also need a new case in the runtime switch.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(5)
            .add(CompileTimeMetaMethods.meth(
                    readableCollectionType,
                    Term.term("Size", "Размер"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableCollectionType,
                    Term.term("IsEmpty", "Пусто"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableCollectionType,
                    Term.term("Single", "Единственный"),
                    IterableG5Type.INSTANCE,
                    ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableCollectionType,
                    Term.term("Contains", "Содержит"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    new Collection[] {
                            ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))
                    },
                    new String[][] {
                        { "Item", "Элемент" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .add(CompileTimeMetaMethods.meth(
                    readableCollectionType,
                    Term.term("ContainsAll", "СодержитВсе"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                    new Collection[] {
                            ImmutableSet.of(
                                    G5ParameterizedType.parameterized(
                                            IterableG5Type.INSTANCE,
                                            Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))
                                    )
                            )
                    },
                    new String[][] {
                        { "Iterable", "Обходимое" },
                    },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet()
            ))
            .build();
    }

    @Override
    public G5TypeSpec owner() {
        return readableCollectionType;
    }

    /**
     * Returns the shared immutable list itself, so callers cannot change the order the runtime ids
     * depend on.
     */
    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        // Exposes the same list as getMethods, so both views share one ordering.
        return getMethods();
    }

}
