/*
 * Describes for the compiler every member of the Duration type: fifteen instance methods, five
 * static methods, five numeric properties and two constructors, each named by an English and a
 * Russian term. A single INSTANCE is created when the class loads. Its private constructor fills
 * four immutable lists through the static build methods, and both the typed getters and the
 * Collection-returning overrides hand out those same lists. Each entry gives its result and
 * parameter types as type sets built with typeSet over the base G5 types. The position of every
 * entry matters, because DurationMetaInvoker numbers its switch cases in the same order, so the
 * two files must change together.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.utils.common.Term.term;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor.ctor;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty.prop;

/**
 * Only code inside this final class can construct it, so INSTANCE is its sole object. owner()
 * returns spec, the DurationG5Type instance, which is also the first argument of every meth, prop
 * and ctor call below.
 */
final public class DurationMeta extends CompileMetaObjectBase {

    /** {@inheritDoc} */
    @Override
    public G5TypeSpec owner() { return spec; }

    /** Спецификация типа. */
    public static final G5TypeSpec spec = DurationG5Type.INSTANCE;

    /** Мета объект, описывающий тип. */
    public static final DurationMeta INSTANCE = new DurationMeta();

    /** Постоянные методы. */
    public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
        // Returns the list built once in the constructor, not a copy. Because it is a Guava
        // ImmutableList, every caller shares it but none can change it.
        return permanentMethods;
    }

    /** Статические методы. */
    public List<? extends ICompileTimeMetaMethod> getStaticMethods() {
        return staticMethods;
    }

    /** Свойства. */
    public List<? extends ICompileTimeMetaProperty> getProperties() {
        return properties;
    }

    /** Конструкторы. */
    public List<? extends IParameterCollection> getConstructors() {
        // The wildcard lets the field, typed as a list of CompileTimeMetaConstructor, be returned
        // as a list of IParameterCollection.
        return constructors;
    }

    /** Постоянные методы. */
    private final List<ICompileTimeMetaMethod> permanentMethods;

    /**
     * Uses two shapes of meth call. Parameterless members take spec, a term, a third argument, the
     * result type set and an empty set. One-parameter members add four arrays of equal length, one
     * slot per parameter: the parameter's type set, its English/Russian name pair, an Object entry
     * that is null here, and a Set. The result types are Boolean for IsZero, IsPositive and
     * IsNegative, Duration for the five Add methods, and Number for the five In methods.
     * Presentation and ToString return String and are the only entries whose third argument is not
     * null: PresentableG5Type and ObjectG5Type.
     */
    private static List<ICompileTimeMetaMethod> buildPermanentMethods() {
        // Fifteen entries. Their order, from IsZero at 0 to ToString at 14, matches the case
        // numbers in DurationMetaInvoker.callMethodN, so inserting or moving an entry here shifts
        // every later case.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(15)
                .add(meth(spec,
                        term("IsZero", "Нулевая"),
                        null,
                        typeSet(new IG5Type[]{ BooleanG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("IsPositive", "Положительная"),
                        null,
                        typeSet(new IG5Type[]{ BooleanG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("IsNegative", "Отрицательная"),
                        null,
                        typeSet(new IG5Type[]{ BooleanG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("AddDays", "ДобавитьДни"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Days", "Дни"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("AddHours", "ДобавитьЧасы"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Hours", "Часы"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("AddMinutes", "ДобавитьМинуты"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Minutes", "Минуты"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("AddSeconds", "ДобавитьСекунды"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Seconds", "Секунды"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("AddMilliseconds", "ДобавитьМиллисекунды"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Milliseconds", "Миллисекунды"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("InDays", "ВДнях"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("InHours", "ВЧасах"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("InMinutes", "ВМинутах"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("InSeconds", "ВСекундах"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("InMilliseconds", "ВМиллисекундах"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("Presentation", "Представление"),
                        PresentableG5Type.INSTANCE,
                        typeSet(new IG5Type[]{ StringG5Type.INSTANCE }),
                        Collections.emptySet()))
                .add(meth(spec,
                        term("ToString", "ВСтроку"),
                        ObjectG5Type.INSTANCE,
                        typeSet(new IG5Type[]{ StringG5Type.INSTANCE }),
                        Collections.emptySet()))
                .build();
    }

    /** Статические методы. */
    private final List<ICompileTimeMetaMethod> staticMethods;

    /**
     * Each static method takes one Number parameter and returns a Duration. They are listed from
     * OfMilliseconds up to OfDays, the reverse of the unit order used by the Add methods, and the
     * invoker's cases keep this order.
     */
    private static List<ICompileTimeMetaMethod> buildStaticMethods() {
        // Five entries. The invoker builds its static list with a starting value of 15 and handles
        // these as cases 15 (OfMilliseconds) to 19 (OfDays).
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(5)
                .add(meth(spec,
                        term("OfMilliseconds", "ИзМиллисекунд"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Milliseconds", "Миллисекунды"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("OfSeconds", "ИзСекунд"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Seconds", "Секунды"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("OfMinutes", "ИзМинут"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Minutes", "Минуты"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("OfHours", "ИзЧасов"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Hours", "Часы"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(meth(spec,
                        term("OfDays", "ИзДней"),
                        null,
                        typeSet(new IG5Type[]{ DurationG5Type.INSTANCE }),
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }) },
                        new String[][]{ {"Days", "Дни"} },
                        new Object[]{ null },
                        new Set[]{ Collections.emptySet() },
                        Collections.emptySet()
                ))
                .build();
    }

    /**
     * Five properties, Days to Milliseconds, each typed Number and each given false as its boolean
     * argument. The invoker reads them in this order as getPropertyN cases 0 to 4, and its
     * setPropertyN throws for every index.
     */
    private static List<ICompileTimeMetaProperty> buildProperties() {
        // The builder expects exactly the five entries added below.
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(5)
                .add(prop(spec,
                        term("Days", "Дни"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        false,
                        Collections.emptySet()))
                .add(prop(spec,
                        term("Hours", "Часы"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        false,
                        Collections.emptySet()))
                .add(prop(spec,
                        term("Minutes", "Минуты"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        false,
                        Collections.emptySet()))
                .add(prop(spec,
                        term("Seconds", "Секунды"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        false,
                        Collections.emptySet()))
                .add(prop(spec,
                        term("Milliseconds", "Миллисекунды"),
                        null,
                        typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                        false,
                        Collections.emptySet()))
                .build();
    }

    /**
     * Two overloads, which the invoker's create method picks by position. Index 0 takes Hours,
     * Minutes, Seconds, Milliseconds and IsNegative. Index 1 puts Days in front of those same
     * five. Within each ctor call the type, name, Object and Set arrays all have the same length,
     * 5 or 6, and must stay aligned by slot. The Object array of the first overload holds
     * Skipped.INSTANCE for Milliseconds, and the invoker passes that argument on unconverted. Both
     * overloads hold false in the IsNegative slot.
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // The builder expects exactly the two overloads below.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
                .add(ctor(spec,
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ BooleanG5Type.INSTANCE }) },
                        new String[][]{ {"Hours", "Часы"},
                                        {"Minutes", "Минуты"},
                                        {"Seconds", "Секунды"},
                                        {"Milliseconds", "Миллисекунды"},
                                        {"IsNegative", "Отрицательная"} },
                        new Object[]{ null, null, null, Skipped.INSTANCE, false },
                        new Set[]{ Collections.emptySet(), Collections.emptySet(), Collections.emptySet(),
                                Collections.emptySet(), Collections.emptySet() },
                        Collections.emptySet()
                ))
                .add(ctor(spec,
                        new Collection[]{ typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ NumberG5Type.INSTANCE }),
                                typeSet(new IG5Type[]{ BooleanG5Type.INSTANCE }) },
                        new String[][]{ {"Days", "Дни"},
                                        {"Hours", "Часы"}, 
                                        {"Minutes", "Минуты"},
                                        {"Seconds", "Секунды"},
                                        {"Milliseconds", "Миллисекунды"},
                                        {"IsNegative", "Отрицательная"} },
                        new Object[]{ null, null, null, null, null, false },
                        new Set[]{ Collections.emptySet(), Collections.emptySet(), Collections.emptySet(),
                                Collections.emptySet(), Collections.emptySet(), Collections.emptySet() },
                        Collections.emptySet()
                ))
                .build();
    }

    /** Свойства. */
    private final List<ICompileTimeMetaProperty> properties;

    /** Конструкторы. */
    private final List<CompileTimeMetaConstructor> constructors;

    /**
     * spec is declared above INSTANCE, so it already holds DurationG5Type.INSTANCE when this runs.
     * Every build method reads spec; declaring INSTANCE first would run them while spec is still
     * null.
     */
    private DurationMeta() {
        permanentMethods = buildPermanentMethods();
        staticMethods = buildStaticMethods();
        properties = buildProperties();
        constructors = buildConstructors();
    }

    /**
     * Each raw-Collection override delegates to its typed getter, so both views return the same
     * list object.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

    @Override
    public Collection getStaticMetaMethods() {
        return getStaticMethods();
    }
}
