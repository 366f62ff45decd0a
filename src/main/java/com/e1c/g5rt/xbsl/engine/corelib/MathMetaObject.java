/*
 * Compile-time description of the math functions in the object base type's namespace: FindType,
 * Pow, Sqrt, the trigonometric and inverse trigonometric functions, Exp, Log10, Log, Min and Max.
 * Each entry comes from a meth call with the same argument layout. The single INSTANCE builds an
 * immutable list once. MathMetaObjectDemux passes that list to createMethodsList, and its
 * callMethodN switch numbers cases in the same order.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.types.G5TypeVariable.typeVariable;
import static com.e1c.g5rt.utils.common.Term.term;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Final, with a private constructor, so INSTANCE is the only object; its one instance field is the
 * immutable method list.
 */
public final class MathMetaObject extends CompileMetaObjectBase
{
    /**
     * Read by findTypeMethod and, through INSTANCE's construction, by createMetaMethods. Static
     * initializers run in textual order, so it must stay above both.
     */
    public static final NamespaceTerm namespace = ObjectG5Type.INSTANCE.getQNames().getNamespace();

    /**
     * Every entry passes meth these arguments: namespace, a term pairing an English and a Russian
     * name, a null third argument, the result type set, one type set per parameter, one
     * English/Russian name pair per parameter, one default value per parameter, one further set
     * per parameter (all empty here) and a final empty set. FindType's result set admits both
     * TypeG5Type and UndefinedG5Type, and its one parameter, TypeName, is a string. It also
     * becomes entry 0 of metaMethods.
     */
    public static final ICompileTimeMetaMethod findTypeMethod =
        meth(
            namespace,
            term("FindType", "НайтиТип"),
            null,
            typeSet(TypeG5Type.INSTANCE, UndefinedG5Type.INSTANCE),
            new Collection[] { typeSet(StringG5Type.INSTANCE) },
            new String[][] { { "TypeName", "ИмяТипа" } },
            new Object[] { null },
            new Set[] { Collections.emptySet() },
            Collections.emptySet());

    /**
     * Assigned in the static block after namespace and findTypeMethod. Moving it above them would
     * let createMetaMethods see them as null.
     */
    public static final MathMetaObject INSTANCE;
    static
    {
        INSTANCE = new MathMetaObject();
    }

    private MathMetaObject()
    {
        super();
    }

    /**
     * No owning type spec is reported, so callers of owner() get null.
     */
    @Override
    public G5TypeSpec owner()
    {
        return null;
    }

    /**
     * Built by the instance initializer, which for INSTANCE runs inside the static block.
     */
    private final List<ICompileTimeMetaMethod> metaMethods = createMetaMethods();

    /**
     * Entry positions are dispatch numbers in MathMetaObjectDemux.callMethodN: FindType 0, Pow 1,
     * Sqrt to Log 2 to 11, Min 12 and Max 13. Adding, removing or moving an entry without changing
     * that switch would route calls to the wrong function. The expected size of 14 matches the
     * entries added.
     */
    private static List<ICompileTimeMetaMethod> createMetaMethods()
    {
        // Pow takes Base and Power, and Sqrt through Log each take one Number; all of them return
        // a Number. Min and Max use the longer meth form, which adds a Term array naming the type
        // parameter ValueType and an array holding its bound, Comparable specialized with an empty
        // type set. The result and all five parameters share one type variable, so a single type
        // covers them. Value1 and Value2 default to null like every other parameter here, while
        // Value3 to Value5 default to Skipped.INSTANCE.
        return ImmutableList.
            <ICompileTimeMetaMethod>builderWithExpectedSize(14).

            add(findTypeMethod).

            add(
                meth(
                    namespace,
                    term("Pow", "Pow"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE),
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Base", "Основание" }, { "Power", "Показатель" } },
                    new Object[] { null, null },
                    new Set[] { Collections.emptySet(), Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Sqrt", "Корень"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Sin", "Sin"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Cos", "Cos"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Tan", "Tan"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("ASin", "ASin"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("ACos", "ACos"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("ATan", "ATan"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Exp", "Exp"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Log10", "Log10"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Log", "Log"),
                    null,
                    typeSet(NumberG5Type.INSTANCE),
                    new Collection[] {
                        typeSet(NumberG5Type.INSTANCE) },
                    new String[][] { { "Number", "Число" } },
                    new Object[] { null },
                    new Set[] { Collections.emptySet() },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Min", "Мин"),
                    null,
                    ImmutableSet.of(typeVariable("ТипЗначения")),
                    new Collection[] {
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")) },
                    new String[][] { { "Value1", "Значение1" }, { "Value2", "Значение2" }, { "Value3", "Значение3" }, { "Value4", "Значение4" }, { "Value5", "Значение5" } },
                    new Object[] { null, null, Skipped.INSTANCE, Skipped.INSTANCE, Skipped.INSTANCE },
                    new Set[] {
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet() },
                    // type parameter ValueType and its Comparable bound
                    new Term[] { term("ValueType", "ТипЗначения") },
                    new Collection[] {
                        typeSet(ComparableG5Type.INSTANCE.specialize(new Set[] { G5TypeSet.emptyTypeSet() })) },
                    Collections.emptySet())).

            add(
                meth(
                    namespace,
                    term("Max", "Макс"),
                    null,
                    ImmutableSet.of(typeVariable("ТипЗначения")),
                    new Collection[] {
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")),
                        ImmutableSet.of(typeVariable("ТипЗначения")) },
                    new String[][] { { "Value1", "Значение1" }, { "Value2", "Значение2" }, { "Value3", "Значение3" }, { "Value4", "Значение4" }, { "Value5", "Значение5" } },
                    new Object[] { null, null, Skipped.INSTANCE, Skipped.INSTANCE, Skipped.INSTANCE },
                    new Set[] {
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet() },
                    // type parameter ValueType and its Comparable bound
                    new Term[] { term("ValueType", "ТипЗначения") },
                    new Collection[] {
                        typeSet(ComparableG5Type.INSTANCE.specialize(new Set[] { G5TypeSet.emptyTypeSet() })) },
                    Collections.emptySet())).

            build();
    }

    /**
     * Returns the list built at construction; Guava's ImmutableList keeps callers from changing
     * the order the demux depends on.
     */
    public List<? extends ICompileTimeMetaMethod> getMetaMethods()
    {
        return metaMethods;
    }

    /**
     * Every meta method is reported as permanent by returning the same list as a raw Collection.
     */
    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMetaMethods();
    }
}
