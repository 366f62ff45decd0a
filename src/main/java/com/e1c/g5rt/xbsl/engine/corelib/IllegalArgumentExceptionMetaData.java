/*
 * Describes, at compile time, the constructors that script code may call for the illegal-argument
 * exception type. One shared INSTANCE holds an immutable list of four constructor signatures whose
 * positions, 0 to 3, are the numbers IllegalArgumentExceptionMetaObject.create switches on.
 * Because of that, the order of this list and that switch must change together.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentExceptionG5Type;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class IllegalArgumentExceptionMetaData extends CompileMetaObjectBase
{
    public static final G5TypeSpec typeSpec = IllegalArgumentExceptionG5Type.INSTANCE;
    /**
     * INSTANCE must stay declared after typeSpec. Static fields initialise in order, so building
     * the constructor list here reads an already assigned typeSpec.
     */
    public static final IllegalArgumentExceptionMetaData INSTANCE = new IllegalArgumentExceptionMetaData();

    /**
     * This list is built once per instance, and since the constructor is private that means only
     * for INSTANCE.
     */
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private IllegalArgumentExceptionMetaData()
    {
    }

    @Override
    public G5TypeSpec owner()
    {
        return typeSpec;
    }

    public List<? extends IParameterCollection> getConstructors()
    {
        return constructors;
    }

    /**
     * The order is: 0 takes no arguments, 1 takes a string Description, 2 takes an exception
     * Cause, and 3 takes both in that order. Each parameter gets a one-type set, an English and a
     * Russian name, a null default and an empty set, with arrays kept in step by position.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors()
    {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(4)
            .add(CompileTimeMetaConstructor.ctor(typeSpec, Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(typeSpec,
                new Collection[] { G5TypeSet.typeSet(StringG5Type.INSTANCE) },
                new String[][] { new String[] { "Description", "Описание" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(typeSpec,
                new Collection[] { G5TypeSet.typeSet(ExceptionG5Type.INSTANCE) },
                new String[][] { new String[] { "Cause", "Причина" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(CompileTimeMetaConstructor.ctor(typeSpec,
                new Collection[] { G5TypeSet.typeSet(StringG5Type.INSTANCE), G5TypeSet.typeSet(ExceptionG5Type.INSTANCE) },
                new String[][] { new String[] { "Description", "Описание" }, new String[] { "Cause", "Причина" } },
                new Object[] { null, null },
                new Set[] { Collections.emptySet(), Collections.emptySet() },
                Collections.emptySet()))
            .build();
    }

    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

}
