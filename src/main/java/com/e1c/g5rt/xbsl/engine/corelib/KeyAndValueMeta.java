/*
 * Describes the key-and-value type to the compiler: a ToString method returning String, Key and
 * Value properties, and a constructor taking a key and a value. The property types and constructor
 * parameter types are the type variables KeyType and ValueType rather than fixed types. The Key
 * property and the Key parameter both use KeyType, and the Value property and the Value parameter
 * both use ValueType. All three lists are built once while the shared instance is constructed.
 * KeyAndValueDemux builds its runtime descriptors from them, and its switches assume the order
 * used here.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class KeyAndValueMeta extends CompileMetaObjectBase {

    /**
     * type must stay above instance, because static fields initialize in source order and the
     * builders called from instance's field initializers read type.
     */
    public static final G5TypeSpec type                    = KeyAndValueG5Type.INSTANCE;
    public static final KeyAndValueMeta instance                = new KeyAndValueMeta();
    private final List<ICompileTimeMetaMethod> permanentMethods = buildMethods();
    private final List<ICompileTimeMetaProperty> permanentProperties = buildProperties();
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private KeyAndValueMeta() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // ToString is the only entry. Like BytesMeta's ToString, it passes ObjectG5Type.INSTANCE
        // as the third argument, where the other methods in this package pass null.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
            .add(CompileTimeMetaMethods.meth(type, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}), 
                Collections.emptySet()))
            .build();
    }

    public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    private static List<ICompileTimeMetaProperty> buildProperties() {
        // Key comes first and Value second, matching getter ids 0 and 1 in KeyAndValueDemux. Each
        // property's type set holds only its own type variable, and both properties pass false in
        // the same flag slot.
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
            .add(CompileTimeMetaProperty.prop(type, Term.term("Key", "Ключ"), null,
                ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")), 
                false,
                Collections.emptySet()))
            .add(CompileTimeMetaProperty.prop(type, Term.term("Value", "Значение"), null,
                ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")), 
                false,
                Collections.emptySet()))
            .build();
    }

    public List<? extends ICompileTimeMetaProperty> getPermanentProperties() {
        return permanentProperties;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // The parameter order Key, Value matches args[0] and args[1] in KeyAndValueDemux.create.
        // Both default slots are null, and each parallel array holds two entries in that order.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
            .add(CompileTimeMetaConstructor.ctor(type, 
                new Collection[] {
                    ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
                    ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")),
                }, 
                new String[][] {
                    { "Key", "Ключ" },
                    { "Value", "Значение" },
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
     * Raw Collection overrides that return the same immutable lists as the typed getters.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getPermanentProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

}
