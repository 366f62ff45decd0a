/*
 * Describes the compile-time surface of the DateTime type: its instance methods, one static
 * method, nine properties and four constructor overloads, each with English and Russian names,
 * parameter types, defaults and result types. A single instance is built when the class
 * initializes. The private constructor calls four static builders, and each builder assembles a
 * Guava ImmutableList from factory calls keyed to typeSpec. The lists are stored once and returned
 * by the public getters. The four base-class overrides delegate to those getters, so every
 * consumer sees the same immutable descriptor lists and nothing is rebuilt per call.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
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

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Compile-time metadata of the DateTime type: methods, static methods, properties and constructors.
 */
public final class DateTimeMetaObject extends CompileMetaObjectBase {

  /**
   * Owner spec passed to every factory call below. It must stay declared above INSTANCE, because
   * static fields initialize in textual order and the builders read it while INSTANCE is being
   * constructed. If this line moved below INSTANCE, every descriptor would receive null as its
   * owner.
   */
  public static final G5TypeSpec typeSpec = DateTimeG5Type.INSTANCE;

  /**
   * The only instance, since the constructor is private. It is created during class
   * initialization, so the first use of the class pays for building all four descriptor lists.
   */
  public static final DateTimeMetaObject INSTANCE = new DateTimeMetaObject();

  /**
   * Each of these fields holds a Guava ImmutableList, fixed once the constructor finishes. The
   * getters can therefore hand them out directly without copying, and any attempt by a caller to
   * add or remove entries throws.
   */
  private final List<ICompileTimeMetaMethod> staticMethods;
  private final List<ICompileTimeMetaMethod> methods;
  private final List<ICompileTimeMetaProperty> properties;
  private final List<CompileTimeMetaConstructor> constructors;

  /**
   * Each builder is static and reads only typeSpec and constants, so the four calls are
   * independent and their order here does not matter. All four fields are final and are assigned
   * exactly once.
   */
  private DateTimeMetaObject() {
    this.methods = buildMethods();
    this.staticMethods = buildStaticMethods();
    this.properties = buildProperties();
    this.constructors = buildConstructors();
  }

  /**
   * Builds 35 instance-method descriptors: 16 without parameters, 7 Add methods, 8 With methods,
   * ToInstant, two Presentation entries and ToString. A method without parameters uses the short
   * meth form: owner, bilingual term, a type slot, the result type set and a trailing empty set. A
   * method with parameters uses the long form, which adds five arrays indexed by parameter
   * position: accepted type sets, English and Russian name pairs, defaults, and per-parameter
   * sets. All arrays in one call must have equal length, so adding a parameter means extending
   * every array.
   */
  private static List<ICompileTimeMetaMethod> buildMethods() {
    // The DayOfWeek result and the first WithDayOfWeek parameter take their type from
    // DayOfWeekG5Enum.MONDAY.getG5Type(). The second WithDayOfWeek parameter, BeginOfWeek, accepts
    // DayOfWeekG5Type or Undefined and defaults to UndefinedG5Type.VALUE_INSTANCE, while every
    // other default here is null. The two Presentation entries share one term and differ in their
    // type slot and parameters: FormattableG5Type with a String Format parameter, versus
    // PresentableG5Type with none. ToString puts ObjectG5Type in that slot, and every other entry
    // leaves it null.
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(35)
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("DayOfYear", "ДеньГода"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
            Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("DayOfWeek", "ДеньНедели"), null,
            G5TypeSet.typeSet(new IG5Type[]{DayOfWeekG5Enum.MONDAY.getG5Type()}),
            Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfSecond", "НачалоСекунды"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfSecond", "КонецСекунды"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfMinute", "НачалоМинуты"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfMinute", "КонецМинуты"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfHour", "НачалоЧаса"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfHour", "КонецЧаса"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfDay", "НачалоДня"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfDay", "КонецДня"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfMonth", "НачалоМесяца"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfMonth", "КонецМесяца"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfQuarter", "НачалоКвартала"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfQuarter", "КонецКвартала"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("BeginOfYear", "НачалоГода"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("EndOfYear", "КонецГода"), null, G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}), Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddYears", "ДобавитьГоды"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Years", "Годы"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddMonths", "ДобавитьМесяцы"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Months", "Месяцы"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddDays", "ДобавитьДни"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Days", "Дни"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddHours", "ДобавитьЧасы"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Hours", "Часы"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddMinutes", "ДобавитьМинуты"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Minutes", "Минуты"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddSeconds", "ДобавитьСекунды"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Seconds", "Секунды"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("AddMilliseconds", "ДобавитьМиллисекунды"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Milliseconds", "Миллисекунды"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithYear", "СГодом"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Year", "Год"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithDayOfWeek", "СДнемНедели"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{DayOfWeekG5Enum.MONDAY.getG5Type()}),
                G5TypeSet.typeSet(new IG5Type[]{DayOfWeekG5Type.INSTANCE, UndefinedG5Type.INSTANCE})},
            new String[][]{{"DayOfWeek", "ДеньНедели"}, {"BeginOfWeek", "НачалоНедели"}},
            new Object[]{null, UndefinedG5Type.VALUE_INSTANCE},
            new Set[]{Collections.emptySet(), Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithMonth", "СМесяцем"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Month", "Месяц"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithDay", "СДнем"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Day", "День"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithHour", "СЧасом"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Hour", "Час"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithMinute", "СМинутой"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Minute", "Минута"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithSecond", "ССекундой"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Second", "Секунда"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("WithMillisecond", "СМиллисекундой"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Millisecond", "Миллисекунда"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToInstant", "ВМомент"), null,
            G5TypeSet.typeSet(new IG5Type[]{InstantG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{TimeZoneG5Type.INSTANCE})},
            new String[][]{{"TimeZone", "ЧасовойПояс"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Presentation", "Представление"), FormattableG5Type.INSTANCE,
            G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE})},
            new String[][]{{"Format", "Формат"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Presentation", "Представление"), PresentableG5Type.INSTANCE,
            G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE}), Collections.emptySet())
        )
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
            G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE}), Collections.emptySet())
        )
        .build();
  }

  /**
   * Returns the list built in the constructor, so repeated calls give the same instance. The
   * wildcard return type lets callers read the elements as the interface type.
   */
  public List<? extends ICompileTimeMetaMethod> getMethods() {
    return methods;
  }

  /**
   * Builds the single static method, Now, which returns a DateTime. Its one TimeZone parameter
   * defaults to Skipped.INSTANCE rather than null, the same marker the Date and Time constructor
   * uses for its Time parameter.
   */
  private static List<ICompileTimeMetaMethod> buildStaticMethods() {
    // The expected size is only a capacity hint. It matches the single entry, and adding more
    // static methods needs only further add calls.
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
        .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Now", "Сейчас"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateTimeG5Type.INSTANCE}),
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{TimeZoneG5Type.INSTANCE})},
            new String[][]{{"TimeZone", "ЧасовойПояс"}}, new Object[]{Skipped.INSTANCE},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .build();
  }

  /**
   * Backs getStaticMetaMethods. Static methods are kept in their own list, apart from methods, so
   * Now is not among the per-value descriptors returned by getMethods.
   */
  public List<? extends ICompileTimeMetaMethod> getStaticMethods() {
    return staticMethods;
  }

  /**
   * Builds nine property descriptors through CompileTimeMetaProperty.prop. Seven are numeric
   * components, from Year down to Millisecond. The other two are Date and Time, typed DateG5Type
   * and TimeG5Type. Every entry passes null in the type slot and false for the boolean flag, so a
   * new property that needs other values must set them itself rather than copying a neighbour.
   */
  private static List<ICompileTimeMetaProperty> buildProperties() {
    // Expected size 9 matches the entries. As with the other builders, the builder rejects a null
    // element, so every prop call must return a descriptor.
    return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(9)
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Year", "Год"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Month", "Месяц"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Day", "День"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Hour", "Час"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Minute", "Минута"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Second", "Секунда"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Millisecond", "Миллисекунда"), null,
            G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Date", "Дата"), null,
            G5TypeSet.typeSet(new IG5Type[]{DateG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Time", "Время"), null,
            G5TypeSet.typeSet(new IG5Type[]{TimeG5Type.INSTANCE}), false, Collections.emptySet())
        )
        .build();
  }

  /**
   * Returns the same property list that getPermanentMetaProperties hands out.
   */
  public List<? extends ICompileTimeMetaProperty> getProperties() {
    return properties;
  }

  /**
   * Reports DateTimeG5Type as the owner, the same spec given to every factory call, so this meta
   * object and each of its descriptors name one owner.
   */
  @Override
  public G5TypeSpec owner() {
    return typeSpec;
  }

  /**
   * The IParameterCollection element type compiles only because CompileTimeMetaConstructor is
   * assignable to that interface. Callers therefore see each constructor as a parameter list with
   * no name or result type.
   */
  public List<? extends IParameterCollection> getConstructors() {
    return constructors;
  }

  /**
   * Builds four constructor overloads, each described only by its parameter arrays: a String
   * Presentation; Year, Month, Day; the seven numeric components from Year to Millisecond; and a
   * Date with a Time. Only two default slots are non-null: Millisecond in the seven-number form
   * holds BigDecimal.ZERO, and Time in the last form holds Skipped.INSTANCE. For example, the
   * seven-number form needs seven type sets, seven name pairs, seven defaults and seven empty
   * sets, and these lengths must stay equal.
   */
  private static List<CompileTimeMetaConstructor> buildConstructors() {
    // Expected size 4 matches the overloads. The three-number and seven-number forms share their
    // first three parameter names and types, so their lists differ only from the fourth parameter
    // on.
    return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(4)
        .add(CompileTimeMetaConstructor.ctor(typeSpec,
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{StringG5Type.INSTANCE})},
            new String[][]{{"Presentation", "Представление"}}, new Object[]{null},
            new Set[]{Collections.emptySet()}, Collections.emptySet())
        )
        .add(CompileTimeMetaConstructor.ctor(typeSpec,
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Year", "Год"}, {"Month", "Месяц"}, {"Day", "День"}},
            new Object[]{null, null, null},
            new Set[]{Collections.emptySet(), Collections.emptySet(), Collections.emptySet()},
            Collections.emptySet())
        )
        .add(CompileTimeMetaConstructor.ctor(typeSpec,
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{NumberG5Type.INSTANCE})},
            new String[][]{{"Year", "Год"}, {"Month", "Месяц"}, {"Day", "День"}, {"Hour", "Час"},
                {"Minute", "Минута"}, {"Second", "Секунда"}, {"Millisecond", "Миллисекунда"}},
            new Object[]{null, null, null, null, null, null, BigDecimal.ZERO},
            new Set[]{Collections.emptySet(), Collections.emptySet(), Collections.emptySet(),
                Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet()},
            Collections.emptySet())
        )
        .add(CompileTimeMetaConstructor.ctor(typeSpec,
            new Collection[]{G5TypeSet.typeSet(new IG5Type[]{DateG5Type.INSTANCE}),
                G5TypeSet.typeSet(new IG5Type[]{TimeG5Type.INSTANCE})},
            new String[][]{{"Date", "Дата"}, {"Time", "Время"}},
            new Object[]{null, Skipped.INSTANCE},
            new Set[]{Collections.emptySet(), Collections.emptySet()}, Collections.emptySet())
        )
        .build();
  }

  /**
   * Base-class hook for constructors. It delegates to getConstructors, so both paths return the
   * same list, while the raw Collection type drops the element type.
   */
  @Override
  public Collection getMetaConstructors() {
    return getConstructors();
  }

  /**
   * Returns the properties built once in the constructor, unchanged, through the base-class
   * contract.
   */
  @Override
  public Collection getPermanentMetaProperties() {
    return getProperties();
  }

  /**
   * Returns the 35 instance-method descriptors, including both Presentation entries, without the
   * static Now.
   */
  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }

  /**
   * Returns only the static list, so Now is reported here and not among the permanent methods.
   */
  @Override
  public Collection getStaticMetaMethods() {
    return getStaticMethods();
  }

}
