/*
 * Declares the compile-time shape of the date type: twenty instance methods, one static method
 * (Now), three number properties (Year, Month, Day) and two constructors. All four lists are built
 * once, as immutable Guava lists, in the private constructor of the singleton. The four overrides
 * at the end pass these lists to CompileMetaObjectBase under its own accessor names. Every entry
 * names dateType as its owner and carries an English and a Russian name through Term.term.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
import com.e1c.g5rt.types.enums.DayOfWeekG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class DateMetaObject extends CompileMetaObjectBase {
    public static final G5TypeSpec dateType = DateG5Type.INSTANCE;
    /**
     * Must follow dateType. Static initialisation runs in source order, and each builder called by
     * the constructor reads dateType as the owner of its entries. Placed earlier, every entry
     * would get a null owner.
     */
    public static final DateMetaObject instance = new DateMetaObject();

    /**
     * Instance methods in declaration order: the add operations, the With setters, the Begin/End
     * boundaries, DayOfYear, DayOfWeek, two Presentation variants and ToString.
     */
    private final List<ICompileTimeMetaMethod> methods;
    /**
     * Holds the single Now entry, kept apart from methods so that getStaticMetaMethods exposes it
     * alone.
     */
    private final List<ICompileTimeMetaMethod> staticMethods;
    private final List<ICompileTimeMetaProperty> properties;
    /**
     * Typed as CompileTimeMetaConstructor, but getConstructors exposes it as a list of
     * IParameterCollection.
     */
    private final List<CompileTimeMetaConstructor> constructors;

    /**
     * The four builders are static and independent of each other, so their order here does not
     * matter. Each depends only on dateType being assigned first.
     */
    private DateMetaObject() {
        super();
        methods = buildMethods();
        staticMethods = buildStaticMethods();
        properties = buildProperties();
        constructors = buildConstructors();
    }


    /**
     * Methods with parameters use the long form of meth, which takes parallel arrays: type sets,
     * name pairs, defaults and per-parameter sets. Parameterless methods use the five-argument
     * form. Most methods return a Date. BeginOfDay and EndOfDay return DateTime, DayOfYear returns
     * Number, and DayOfWeek returns the type that DayOfWeekG5Enum.MONDAY.getG5Type() yields.
     * Presentation is declared twice under the same name: once with FormattableG5Type and a String
     * Format parameter, once with PresentableG5Type and no parameter. ToString carries
     * ObjectG5Type. These three are the only entries with a non-null third argument.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        // The expected size of 20 equals the number of add calls below. It is only a capacity
        // hint, so adding or removing an entry still builds, but keep the two in step.
        // WithDayOfWeek is the one method here with two parameters. Its first parameter is typed
        // through DayOfWeekG5Enum.MONDAY.getG5Type(). Its second, BeginOfWeek, accepts
        // DayOfWeekG5Type or Undefined and has UndefinedG5Type.VALUE_INSTANCE in its default slot,
        // while every other parameter in this list has null there.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(20)
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("AddYears", "ДобавитьГоды"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Years", "Годы"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("AddMonths", "ДобавитьМесяцы"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Months", "Месяцы"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("AddDays", "ДобавитьДни"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Days", "Дни"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("WithYear", "СГодом"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Year", "Год"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("WithDayOfWeek", "СДнемНедели"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {DayOfWeekG5Enum.MONDAY.getG5Type()}),
                        G5TypeSet.typeSet(new IG5Type[] {DayOfWeekG5Type.INSTANCE, UndefinedG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"DayOfWeek", "ДеньНедели"},
                        {"BeginOfWeek", "НачалоНедели"}
                    },
                    new Object[] {
                        null,
                        UndefinedG5Type.VALUE_INSTANCE
                    },
                    new Set[] {
                        Collections.emptySet(),
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("WithMonth", "СМесяцем"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Month", "Месяц"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("WithDay", "СДнем"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Day", "День"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("BeginOfDay", "НачалоДня"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateTimeG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("EndOfDay", "КонецДня"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateTimeG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("BeginOfMonth", "НачалоМесяца"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("EndOfMonth", "КонецМесяца"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("BeginOfQuarter", "НачалоКвартала"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("EndOfQuarter", "КонецКвартала"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("BeginOfYear", "НачалоГода"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("EndOfYear", "КонецГода"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("DayOfYear", "ДеньГода"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("DayOfWeek", "ДеньНедели"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DayOfWeekG5Enum.MONDAY.getG5Type()}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("Presentation", "Представление"),
                    FormattableG5Type.INSTANCE,
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Format", "Формат"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("Presentation", "Представление"),
                    PresentableG5Type.INSTANCE,
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("ToString", "ВСтроку"),
                    ObjectG5Type.INSTANCE,
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                    Collections.emptySet()
                )
            )
            .build();
    }

    /**
     * Returns the shared immutable list, so callers cannot change it, and its order is the
     * declaration order in buildMethods.
     */
    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return methods;
    }

    /**
     * Now takes one TimeZone parameter. Its default slot holds Skipped.INSTANCE, which is the only
     * use of that value in this class; every other default slot holds null or the Undefined value.
     * Now returns a Date.
     */
    private static List<ICompileTimeMetaMethod> buildStaticMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
            .add(
                CompileTimeMetaMethods.meth(
                    dateType,
                    Term.term("Now", "Сейчас"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {DateG5Type.INSTANCE}),
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {TimeZoneG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"TimeZone", "ЧасовойПояс"}
                    },
                    new Object[] {
                        Skipped.INSTANCE
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .build();
    }

    /**
     * Exposed to the base class through getStaticMetaMethods.
     */
    public List<? extends ICompileTimeMetaMethod> getStaticMethods() {
        return staticMethods;
    }

    /**
     * Year, Month and Day are each typed Number and declared with false as the fifth argument.
     * Their names and order match the parameters of the three-number constructor.
     */
    private static List<ICompileTimeMetaProperty> buildProperties() {
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(3)
            .add(
                CompileTimeMetaProperty.prop(
                    dateType,
                    Term.term("Year", "Год"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    false,
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaProperty.prop(
                    dateType,
                    Term.term("Month", "Месяц"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    false,
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaProperty.prop(
                    dateType,
                    Term.term("Day", "День"),
                    null,
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                    false,
                    Collections.emptySet()
                )
            )
            .build();
    }

    /**
     * Exposed to the base class through getPermanentMetaProperties.
     */
    public List<? extends ICompileTimeMetaProperty> getProperties() {
        return properties;
    }

    @Override
    public G5TypeSpec owner() {
        // Every method, property and constructor in this class names the same dateType as its
        // owner.
        return dateType;
    }

    public List<? extends IParameterCollection> getConstructors() {
        return constructors;
    }

    /**
     * Two overloads: three Number parameters named Year, Month and Day, or one String parameter
     * named Presentation. None of these parameters has a default value (every default slot is
     * null).
     */
    private static List<CompileTimeMetaConstructor> buildConstructors() {
        // The expected size of 2 matches the two ctor entries.
        return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
            .add(
                CompileTimeMetaConstructor.ctor(
                    dateType,
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                        G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Year", "Год"},
                        {"Month", "Месяц"},
                        {"Day", "День"}
                    },
                    new Object[] {
                        null,
                        null,
                        null
                    },
                    new Set[] {
                        Collections.emptySet(),
                        Collections.emptySet(),
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .add(
                CompileTimeMetaConstructor.ctor(
                    dateType,
                    new Collection[] {
                        G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE})
                    },
                    new String[][] {
                        {"Presentation", "Представление"}
                    },
                    new Object[] {
                        null
                    },
                    new Set[] {
                        Collections.emptySet()
                    },
                    Collections.emptySet()
                )
            )
            .build();
    }

    /**
     * The four overrides below map the base class accessors onto the typed getters, so changing a
     * getter changes what CompileMetaObjectBase sees.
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
        return getMethods();
    }

    /**
     * getStaticMethods holds only Now.
     */
    @Override
    public Collection getStaticMetaMethods() {
        return getStaticMethods();
    }
}
