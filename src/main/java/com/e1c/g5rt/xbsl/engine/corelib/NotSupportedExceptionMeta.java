/*
 * Describes the not-supported exception type to the compiler purely through constructors. There
 * are four overloads: one taking nothing, one taking a String description, one taking an exception
 * cause, and one taking both in that order. The list is built once when the shared instance is
 * created, and both getters return it unchanged.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.exceptions.NotSupportedExceptionG5Type;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class NotSupportedExceptionMeta extends CompileMetaObjectBase {

    /**
     * type must stay above instance, since static fields initialize in source order and
     * buildConstructors, run from instance's field initializer, reads type.
     */
    public static final G5TypeSpec type                    = NotSupportedExceptionG5Type.INSTANCE;
    public static final NotSupportedExceptionMeta instance                = new NotSupportedExceptionMeta();
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private NotSupportedExceptionMeta() {
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // The first overload uses the short ctor form with no parameter arrays. In the other
        // overloads, every array holds one slot per parameter, in order, with name pairs given
        // English first and then Russian, and null in each default slot. The two-parameter
        // overload keeps Description at slot 0 and Cause at slot 1 across all four arrays.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(4)
            .add(CompileTimeMetaConstructor.ctor(type, 
                Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(type, 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                }, 
                new String[][] {
                    { "Description", "Описание" },
                }, 
                new Object[] {
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(type, 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {ExceptionG5Type.INSTANCE}),
                }, 
                new String[][] {
                    { "Cause", "Причина" },
                }, 
                new Object[] {
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(type, 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                    G5TypeSet.typeSet(new IG5Type[] {ExceptionG5Type.INSTANCE}),
                }, 
                new String[][] {
                    { "Description", "Описание" },
                    { "Cause", "Причина" },
                }, 
                new Object[] {
                    null,
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .build();
    }

    /**
     * Raw Collection override that returns the same immutable list as getConstructors.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

}
