/*
 * Compile-time description of the Presentation method on the presentable type. A singleton holds
 * one descriptor, with English and Russian names and a String return type, in an immutable
 * one-element list. PresentationMetaDemux reads that list to build its runtime methods, so
 * position 0 here is the index its switch dispatches on.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PresentationMetaObject extends CompileMetaObjectBase {

    public static final G5TypeSpec presentationType = PresentableG5Type.INSTANCE;
    public static final ICompileTimeMetaMethod presentationMethod = CompileTimeMetaMethods.meth(presentationType,
            Term.term("Presentation", "Представление"), ObjectG5Type.INSTANCE,
            G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), Collections.emptySet());

    /**
     * Declared after presentationType and presentationMethod so both are set when the constructor
     * runs buildMethods. If moved above them, the builder would be given null, and Guava's
     * ImmutableList builder would throw during class initialization.
     */
    public static final PresentationMetaObject instance = new PresentationMetaObject();

    private final List<ICompileTimeMetaMethod> methods = buildMethods();

    private PresentationMetaObject() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
                .add(presentationMethod)
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethodList() {
        return methods;
    }

    @Override
    public G5TypeSpec owner() {
        return presentationType;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
