/*
 * Compile-time description of the random generator type. A singleton holds four method descriptors
 * and two constructor descriptors, each with English and Russian names, parameter type sets and
 * defaults. RandomMetaDemux builds its runtime lists from these, and its callMethodN and create
 * switches select by position. Reordering or inserting entries here therefore changes which
 * operation each index calls. Both lists are immutable Guava lists.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class RandomMetaObject extends CompileMetaObjectBase {

    /**
     * Owner passed to every descriptor and returned by owner(). It is the RandomGeneratorType
     * singleton, so the type's names and id come from there.
     */
    public static final G5TypeSpec type = RandomGeneratorType.instance;

    /**
     * Created after type is assigned, because buildMethods and buildConstructors pass type to
     * every descriptor. Placed above it, they would receive null.
     */
    public static final RandomMetaObject instance = new RandomMetaObject();

    /**
     * Built from a static builder when the instance is created; the static field above creates the
     * only instance.
     */
    private final List<ICompileTimeMetaMethod> methods = buildMethods();

    private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

    private RandomMetaObject() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // The order is RandomNumber, RandomInt, RandomBytes, RandomString, matching demux cases 0
        // to 3. RandomNumber defaults From to 0 and To to 1. RandomInt has the same Number
        // parameters, but To defaults to Integer.MAX_VALUE, 2147483647. Size and Length have null
        // in their defaults arrays. Alphabet defaults to digits followed by upper- and lower-case
        // Latin letters.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(4)
                .add(CompileTimeMetaMethods.meth(type, Term.term("RandomNumber", "СлучайноеЧисло"), null,
                        G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                                G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }) },
                        new String[][] { { "From", "От" }, { "To", "До" } },
                        new Object[] { BigDecimal.valueOf(0), BigDecimal.valueOf(1) },
                        new Set[] { Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(type, Term.term("RandomInt", "СлучайноеЦелое"), null,
                        G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                                G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }) },
                        new String[][] { { "From", "От" }, { "To", "До" } },
                        new Object[] { BigDecimal.valueOf(0), BigDecimal.valueOf(Integer.MAX_VALUE) },
                        new Set[] { Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(type, Term.term("RandomBytes", "СлучайныеБайты"), null,
                        G5TypeSet.typeSet(new IG5Type[] { BytesG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }) },
                        new String[][] { { "Size", "Размер" } },
                        new Object[] { null }, new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(type, Term.term("RandomString", "СлучайнаяСтрока"), null,
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                                G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Length", "Длина" }, { "Alphabet", "Алфавит" } },
                        new Object[] { null, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" },
                        new Set[] { Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethodList() {
        return methods;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    public List<? extends IParameterCollection> getConstructorList() {
        return constructors;
    }

    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // The Seed constructor comes first, at index 0, taking a Number with no default. Secure
        // comes second, at index 1, taking a Boolean that defaults to false.
        // RandomMetaDemux.create relies on this order.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
                .add(CompileTimeMetaConstructor.ctor(type,
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }) },
                        new String[][] { { "Seed", "НомерПоследовательности" } }, new Object[] { null },
                        new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .add(CompileTimeMetaConstructor.ctor(type,
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }) },
                        new String[][] { { "Secure", "Криптостойкий" } }, new Object[] { false },
                        new Set[] { Collections.emptySet() }, Collections.emptySet()))
                .build();
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructorList();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
