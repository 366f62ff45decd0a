/*
 * Declares, for compile time, the one method that every comparable value offers: CompareTo
 * (Сравнить). It takes one argument typed by the type variable "Type" and returns a number. The
 * singleton builds an immutable one-entry list in its private constructor, and getMethods and
 * getPermanentMetaMethods both return that same list. CompareMethodsMetaObject builds its runtime
 * method list from getMethods(), so an entry's position here is the number its dispatcher switches
 * on.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ComparableMetaObject extends CompileMetaObjectBase {
    public static final G5TypeSpec comparableType = ComparableG5Type.INSTANCE;
    /**
     * Must stay below comparableType. Static fields initialise in source order, and the
     * constructor calls buildMethods, which reads comparableType. If the two lines were swapped,
     * the owner passed to meth would be null.
     */
    public static final ComparableMetaObject instance = new ComparableMetaObject();

    private final List<ICompileTimeMetaMethod> methods;

    private ComparableMetaObject() {
        super();
        methods = buildMethods();
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // The arrays passed to meth run in parallel, so index i of each describes parameter i.
        // Here there is one parameter: its type set, its English and Russian names, its default
        // slot and its per-parameter set.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
            .add(
                CompileTimeMetaMethods.meth(
                    comparableType,
                    Term.term("CompareTo", "Сравнить"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    new Collection[] {
                        ImmutableSet.of(G5TypeVariable.typeVariable("Type"))
                    },
                    new String[][] {
                        {"Value", "Значение"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public G5TypeSpec owner() {
        return comparableType;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
