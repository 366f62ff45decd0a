/*
 * Describes the constructors of the set type for compile time. One constructor takes no
 * parameters, and the other takes a single Iterable/Обходимое of Iterable parameterized by
 * ItemType. No methods are declared here. A single INSTANCE is built when the class loads.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SetMeta extends CompileMetaObjectBase {
    /**
     * Must stay above INSTANCE, because static fields initialize in textual order and building
     * INSTANCE calls buildConstructors, which reads type.
     */
    public static final G5TypeSpec type = SetG5Type.INSTANCE;

    public static final SetMeta INSTANCE = new SetMeta();

    private SetMeta() {}

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    /**
     * Initialized when INSTANCE is created, after the static type field is already set.
     */
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    /**
     * Index 0 is the no-argument form and index 1 is the iterable form. The expected size of 2
     * matches these two entries.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
                .add(CompileTimeMetaConstructor.ctor(type, Collections.emptySet()))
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
}
