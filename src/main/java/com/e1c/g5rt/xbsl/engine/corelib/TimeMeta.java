/*
 * Describes the compile-time shape of the Time type: one singleton lists its instance methods, its
 * static Now method, four numeric properties and two constructors, each built once into an
 * immutable list. Every entry is keyed by the same typeSpec, and each name is a term pairing an
 * English spelling with a second spelling given as Unicode escapes. The position of each entry in
 * its list is the index TimeMetaDemux switches on at run time, so the order here is a contract
 * with that class. The raw Collection overrides at the end hand the same lists to callers of the
 * base-class API.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.utils.common.Term.term;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor.ctor;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty.prop;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class TimeMeta extends CompileMetaObjectBase
{

    /**
     * Static fields initialize in textual order, so typeSpec must stay above instance: the
     * constructor's create* calls read typeSpec, and if instance were declared first they would
     * capture null.
     */
    public static final G5TypeSpec typeSpec = TimeG5Type.INSTANCE;

    /**
     * The single shared instance; TimeMetaDemux reads its lists in its own constructor to build
     * the runtime entries.
     */
    public static final TimeMeta instance = new TimeMeta();

    private final List<ICompileTimeMetaMethod> staticMethodList;
    /**
     * This field initializer runs before the constructor body but after the static typeSpec is
     * set, so it sees the same owner spec as the lists built in the constructor.
     */
    private final List<ICompileTimeMetaMethod> permanentMethodList = createPermanentMethods();
    /**
     * Each list here is built once and returned as is by its getter, with no copy.
     */
    private final List<ICompileTimeMetaProperty> propertyList;
    private final List<CompileTimeMetaConstructor> constructorList;

    private TimeMeta()
    {
        staticMethodList = createStaticMethods();
        propertyList = createProperties();
        constructorList = createConstructors();
    }

    private static List<ICompileTimeMetaMethod> createPermanentMethods()
    {
        // Index order is relied on by TimeMetaDemux.callMethodN: 0 to 3 are the Add* methods, 4 to
        // 7 the With* methods, 8 to 13 the no-argument Begin/End methods, 14 and 15 the two
        // Presentation overloads and 16 ToString, which makes 17 entries, the offset the demux
        // gives to static methods. Reordering, adding or removing an entry needs the same change
        // in that switch and offset. For methods with parameters, the arrays run in parallel, one
        // slot per parameter: its type set, its pair of names, its default (null throughout this
        // list) and a per-parameter set, so all four must have the same length. Presentation
        // appears twice: the overload tagged FormattableG5Type takes a Format string, while the
        // one tagged PresentableG5Type takes none.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(17)
            .add(meth(typeSpec, term("AddHours", "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c\u0427\u0430\u0441\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Hours", "\u0427\u0430\u0441\u044b" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("AddMinutes", "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c\u041c\u0438\u043d\u0443\u0442\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Minutes", "\u041c\u0438\u043d\u0443\u0442\u044b" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("AddSeconds", "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c\u0421\u0435\u043a\u0443\u043d\u0434\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Seconds", "\u0421\u0435\u043a\u0443\u043d\u0434\u044b" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("AddMilliseconds", "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Milliseconds", "\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u044b" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("WithHour", "\u0421\u0427\u0430\u0441\u043e\u043c"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Hour", "\u0427\u0430\u0441" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("WithMinute", "\u0421\u041c\u0438\u043d\u0443\u0442\u043e\u0439"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Minute", "\u041c\u0438\u043d\u0443\u0442\u0430" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("WithSecond", "\u0421\u0421\u0435\u043a\u0443\u043d\u0434\u043e\u0439"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Second", "\u0421\u0435\u043a\u0443\u043d\u0434\u0430" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("WithMillisecond", "\u0421\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u043e\u0439"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(NumberG5Type.INSTANCE) },
                new String[][] { { "Millisecond", "\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u0430" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("BeginOfSecond", "\u041d\u0430\u0447\u0430\u043b\u043e\u0421\u0435\u043a\u0443\u043d\u0434\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("EndOfSecond", "\u041a\u043e\u043d\u0435\u0446\u0421\u0435\u043a\u0443\u043d\u0434\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("BeginOfMinute", "\u041d\u0430\u0447\u0430\u043b\u043e\u041c\u0438\u043d\u0443\u0442\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("EndOfMinute", "\u041a\u043e\u043d\u0435\u0446\u041c\u0438\u043d\u0443\u0442\u044b"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("BeginOfHour", "\u041d\u0430\u0447\u0430\u043b\u043e\u0427\u0430\u0441\u0430"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("EndOfHour", "\u041a\u043e\u043d\u0435\u0446\u0427\u0430\u0441\u0430"), null,
                typeSet(TimeG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("Presentation", "\u041f\u0440\u0435\u0434\u0441\u0442\u0430\u0432\u043b\u0435\u043d\u0438\u0435"), FormattableG5Type.INSTANCE,
                typeSet(StringG5Type.INSTANCE),
                new Collection[] { typeSet(StringG5Type.INSTANCE) },
                new String[][] { { "Format", "\u0424\u043e\u0440\u043c\u0430\u0442" } },
                new Object[] { null },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .add(meth(typeSpec, term("Presentation", "\u041f\u0440\u0435\u0434\u0441\u0442\u0430\u0432\u043b\u0435\u043d\u0438\u0435"), PresentableG5Type.INSTANCE,
                typeSet(StringG5Type.INSTANCE),
                Collections.emptySet()))
            .add(meth(typeSpec, term("ToString", "\u0412\u0421\u0442\u0440\u043e\u043a\u0443"), ObjectG5Type.INSTANCE,
                typeSet(StringG5Type.INSTANCE),
                Collections.emptySet()))
            .build();
    }

    /**
     * Returns the immutable list built at construction; the unchecked suppression covers the
     * wildcard return type.
     */
    @SuppressWarnings("unchecked")
    public List<? extends ICompileTimeMetaMethod> getPermanentMethods()
    {
        return permanentMethodList;
    }

    private static List<ICompileTimeMetaMethod> createStaticMethods()
    {
        // Now is the only static method, and the demux reaches it at index 17. Its TimeZone
        // parameter uses Skipped.INSTANCE as its default, unlike the null defaults given to every
        // parameter of the permanent methods.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
            .add(meth(typeSpec, term("Now", "\u0421\u0435\u0439\u0447\u0430\u0441"), null,
                typeSet(TimeG5Type.INSTANCE),
                new Collection[] { typeSet(TimeZoneG5Type.INSTANCE) },
                new String[][] { { "TimeZone", "\u0427\u0430\u0441\u043e\u0432\u043e\u0439\u041f\u043e\u044f\u0441" } },
                new Object[] { Skipped.INSTANCE },
                new Set[] { Collections.emptySet() },
                Collections.emptySet()))
            .build();
    }

    @SuppressWarnings("unchecked")
    public List<? extends ICompileTimeMetaMethod> getStaticMethods()
    {
        // Same list on every call.
        return staticMethodList;
    }

    private static List<ICompileTimeMetaProperty> createProperties()
    {
        // Positions 0 to 3 (Hour, Minute, Second, Millisecond) match the cases of
        // TimeMetaDemux.getPropertyN. Each is number-typed and passes false for its flag, and the
        // demux's setPropertyN rejects every write.
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(4)
            .add(prop(typeSpec, term("Hour", "\u0427\u0430\u0441"), null,
                typeSet(NumberG5Type.INSTANCE),
                false,
                Collections.emptySet()))
            .add(prop(typeSpec, term("Minute", "\u041c\u0438\u043d\u0443\u0442\u0430"), null,
                typeSet(NumberG5Type.INSTANCE),
                false,
                Collections.emptySet()))
            .add(prop(typeSpec, term("Second", "\u0421\u0435\u043a\u0443\u043d\u0434\u0430"), null,
                typeSet(NumberG5Type.INSTANCE),
                false,
                Collections.emptySet()))
            .add(prop(typeSpec, term("Millisecond", "\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u0430"), null,
                typeSet(NumberG5Type.INSTANCE),
                false,
                Collections.emptySet()))
            .build();
    }

    @SuppressWarnings("unchecked")
    public List<? extends ICompileTimeMetaProperty> getProperties()
    {
        return propertyList;
    }

    /**
     * The same spec that every method, property and constructor entry was built with.
     */
    @Override
    public G5TypeSpec owner()
    {
        return typeSpec;
    }

    @SuppressWarnings("unchecked")
    public List<? extends IParameterCollection> getConstructors()
    {
        // Constructor entries come back in the order built by createConstructors.
        return constructorList;
    }

    private static List<CompileTimeMetaConstructor> createConstructors()
    {
        // Index 0 takes four numbers and index 1 takes one string; TimeMetaDemux.create switches
        // on these positions. In the numeric form, Hour, Minute and Second have null defaults, and
        // only Millisecond has a non-null default, BigDecimal 0. The parameter arrays must stay
        // the same length, four slots for the first form and one for the second.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
            .add(ctor(typeSpec,
                new Collection[] {
                    typeSet(NumberG5Type.INSTANCE),
                    typeSet(NumberG5Type.INSTANCE),
                    typeSet(NumberG5Type.INSTANCE),
                    typeSet(NumberG5Type.INSTANCE)
                },
                new String[][] {
                    { "Hour", "\u0427\u0430\u0441" },
                    { "Minute", "\u041c\u0438\u043d\u0443\u0442\u0430" },
                    { "Second", "\u0421\u0435\u043a\u0443\u043d\u0434\u0430" },
                    { "Millisecond", "\u041c\u0438\u043b\u043b\u0438\u0441\u0435\u043a\u0443\u043d\u0434\u0430" },
                },
                new Object[] {
                    null,
                    null,
                    null,
                    BigDecimal.valueOf(0)
                },
                new Set[] {
                    Collections.emptySet(),
                    Collections.emptySet(),
                    Collections.emptySet(),
                    Collections.emptySet()
                },
                Collections.emptySet()))
            .add(ctor(typeSpec,
                new Collection[] {
                    typeSet(StringG5Type.INSTANCE)
                },
                new String[][] {
                    { "Presentation", "\u041f\u0440\u0435\u0434\u0441\u0442\u0430\u0432\u043b\u0435\u043d\u0438\u0435" }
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
     * Raw-typed bridge for the base class; it delegates to the typed getter, so both views share
     * one list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

    /**
     * Delegates to getProperties, returning the same four-entry list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection getPermanentMetaProperties()
    {
        return getProperties();
    }

    /**
     * Delegates to getPermanentMethods, returning the same 17-entry list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection getPermanentMetaMethods()
    {
        return getPermanentMethods();
    }

    /**
     * Delegates to getStaticMethods, returning the one-entry list holding Now.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection getStaticMetaMethods()
    {
        return getStaticMethods();
    }

}
