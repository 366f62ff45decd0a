/*
 * Describes the bytes type to the compiler as three permanent methods and one constructor. Each
 * list is built once, into an immutable Guava list, while the single shared instance is
 * constructed, and every getter returns that same list. The overridden raw-typed getters delegate
 * to the typed ones, so both views always return the same objects.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class BytesMeta extends CompileMetaObjectBase {

    /**
     * type must stay declared above instance. Static fields initialize in source order, and the
     * instance's field initializers call buildMethods and buildConstructors, which read type; if
     * it were moved below, they would see null.
     */
    public static final G5TypeSpec type                    = BytesG5Type.INSTANCE;
    public static final BytesMeta  instance                = new BytesMeta();
    private final List<ICompileTimeMetaMethod> permanentMethods = buildMethods();
    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private BytesMeta() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // Each meth call takes the owner, an English/Russian name pair, a third argument, the
        // return type set and, for GetRange, four parallel per-parameter arrays. Only ToString
        // passes a non-null third argument. The expected size of 3 is only a capacity hint, so
        // adding a method works without changing it. In GetRange, slot 0 of every array describes
        // From and slot 1 describes To, so the arrays must keep the same length and order. From's
        // default slot is null, while To's holds Skipped.INSTANCE.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)
            .add(CompileTimeMetaMethods.meth(type, Term.term("Size", "Размер"), null,
                G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}), 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("GetRange", "ПолучитьДиапазон"), null,
                G5TypeSet.typeSet(new IG5Type[] {BytesG5Type.INSTANCE}), 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                },
                new String[][] {
                    { "From", "От" },
                    { "To", "До" },
                }, 
                new Object[] {
                    null,
                    Skipped.INSTANCE,
                }, 
                new Set[] {
                    Collections.emptySet(),
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}), 
                Collections.emptySet()))
            .build();
    }

    public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    /**
     * A single constructor with one String parameter, HexString, whose default slot is null; each
     * parallel array holds exactly one entry.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
            .add(CompileTimeMetaConstructor.ctor(type, 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                }, 
                new String[][] {
                    { "HexString", "ШестнадцатеричнаяСтрока" },
                }, 
                new Object[] {
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .build();
    }

    /**
     * Raw Collection overrides required by the base class; they return the same immutable lists as
     * the typed getters.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

}
