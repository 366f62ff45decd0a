/*
 * Compile-time description of the Uuid type. It declares two methods returning a String,
 * Presentation and ToString, and two constructors, one without parameters and one from a string
 * presentation. Both lists are built once into immutable lists when INSTANCE is created, and
 * UuidMetaDemux derives its runtime ids from their order.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Meta-object for the type {@link UuidG5Type} (core library {@code Uuid} type).
 */
public final class UuidMetaObject extends CompileMetaObjectBase {

    /**
     * Must stay above INSTANCE, since static fields initialize in textual order and the builders
     * the constructor calls read typeSpec.
     */
    public static final G5TypeSpec typeSpec = UuidG5Type.INSTANCE;

    public static final UuidMetaObject INSTANCE = new UuidMetaObject();

    private final List<ICompileTimeMetaMethod> metaMethods;
    private final List<CompileTimeMetaConstructor> metaConstructors;

    private UuidMetaObject() {
        this.metaMethods = buildMetaMethods();
        this.metaConstructors = buildMetaConstructors();
    }

    /**
     * Both entries use the short meth overload, with no parameter arrays and a String return set.
     * Unlike the Chars methods, they fill the third slot with a type instead of null:
     * PresentableG5Type for Presentation and ObjectG5Type for ToString.
     */
    private static List<ICompileTimeMetaMethod> buildMetaMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Presentation", "Представление"),
                    PresentableG5Type.INSTANCE, G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                    Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToString", "ВСтроку"),
                    ObjectG5Type.INSTANCE, G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                    Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMetaMethods() {
        return metaMethods;
    }

    @Override
    public G5TypeSpec owner() {
        return typeSpec;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return metaConstructors;
    }

    /**
     * Order matters: the parameterless constructor is id 0 and the string one is id 1 in
     * UuidMetaDemux.create. The second entry's four arrays each have one element, for the
     * Presentation parameter typed String with a null default.
     */
    private static List<CompileTimeMetaConstructor> buildMetaConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
                // constructor without parameters
                .add(CompileTimeMetaConstructor.ctor(typeSpec, Collections.emptySet()))
                // constructor from the string presentation
                .add(CompileTimeMetaConstructor.ctor(typeSpec,
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Presentation", "Представление" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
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
     * Permanent methods are all declared methods, returned unchanged from getMetaMethods.
     */
    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
