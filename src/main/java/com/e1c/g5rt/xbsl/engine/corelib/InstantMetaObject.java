/*
 * Compile-time description of the Instant script type, exposed through one shared instance. It
 * declares three instance methods (ToDateTime, Presentation, ToString), one static method (Now)
 * returning an Instant, and four constructor signatures. Each list is built once by a static
 * builder while INSTANCE is created. The getters return these immutable lists, and the
 * raw-Collection overrides at the end hand the same lists on.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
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

public final class InstantMetaObject extends CompileMetaObjectBase {

	// region Metadata
	
	public static final G5TypeSpec TYPE_SPEC = InstantG5Type.INSTANCE;
	
	/**
	 * Must stay below TYPE_SPEC. Creating INSTANCE runs all three builders, and each of them reads
	 * TYPE_SPEC.
	 */
	public static final InstantMetaObject INSTANCE = new InstantMetaObject();
	
	// endregion
	
	// region Construction
	
	private InstantMetaObject() {
	}
	
	@Override
	public G5TypeSpec owner() {
		return TYPE_SPEC;
	}
	
	public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}
	public List<? extends ICompileTimeMetaMethod> getStaticMethods() {
		return staticMethods;
	}
	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}
	
	// endregion
	
	// region Members
	
	private final List<ICompileTimeMetaMethod> permanentMethods = buildPermanentMethods();
	/**
	 * ToDateTime takes one TimeZone parameter and returns DateTime; Presentation and ToString take
	 * no parameters and return String. The third meth argument is null for ToDateTime but names
	 * PresentableG5Type and ObjectG5Type for the other two.
	 */
	private static List<ICompileTimeMetaMethod> buildPermanentMethods() {
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)
				.add(CompileTimeMetaMethods.meth(TYPE_SPEC, Term.term("ToDateTime", "ВДатаВремя"), null, G5TypeSet.typeSet(new IG5Type[]{ DateTimeG5Type.INSTANCE }), new Collection[]{ G5TypeSet.typeSet(new IG5Type[]{ TimeZoneG5Type.INSTANCE }) }, new String[][]{ {"TimeZone", "ЧасовойПояс"} }, new Object[]{ null }, new Set[]{ Collections.emptySet() }, Collections.emptySet()))
				.add(CompileTimeMetaMethods.meth(TYPE_SPEC, Term.term("Presentation", "Представление"), PresentableG5Type.INSTANCE, G5TypeSet.typeSet(new IG5Type[]{ StringG5Type.INSTANCE }), Collections.emptySet()))
				.add(CompileTimeMetaMethods.meth(TYPE_SPEC, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE, G5TypeSet.typeSet(new IG5Type[]{ StringG5Type.INSTANCE }), Collections.emptySet()))
				.build();
	}
	
	/**
	 * Instance fields are initialised in declaration order while INSTANCE is built. Each builder
	 * is static and depends only on TYPE_SPEC, so the order of these three fields among themselves
	 * does not affect the result.
	 */
	private final List<ICompileTimeMetaMethod> staticMethods = buildStaticMethods();
	/**
	 * Now takes no parameters, and its result type set holds only InstantG5Type.
	 */
	private static List<ICompileTimeMetaMethod> buildStaticMethods() {
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
				.add(CompileTimeMetaMethods.meth(TYPE_SPEC, Term.term("Now", "Сейчас"), null, G5TypeSet.typeSet(new IG5Type[]{ InstantG5Type.INSTANCE }), Collections.emptySet()))
				.build();
	}

	private final List<CompileTimeMetaConstructor> constructors = buildConstructors();
	/**
	 * There are four overloads, distinguished by parameter count or type. The first has eight
	 * parameters: seven numbers from Year to Millisecond, then TimeZone. The second has four:
	 * Year, Month and Day as numbers, then TimeZone. The third has three: Date, Time and TimeZone.
	 * The last has a single Presentation string.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors() {
		// In the Date/Time/TimeZone entry, the value array holds Skipped.INSTANCE for Time and
		// null for the other two. Every other entry has null for each parameter. Each
		// per-parameter array has one element per parameter; for example, the first entry has
		// eight in each array.
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(4)
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { TimeZoneG5Type.INSTANCE }) }, new String[][] { {"Year", "Год"}, {"Month", "Месяц"}, {"Day", "День"}, {"Hour", "Час"}, {"Minute", "Минута"}, {"Second", "Секунда"}, {"Millisecond", "Миллисекунда"}, {"TimeZone", "ЧасовойПояс"} }, new Object[] { null, null, null, null, null, null, null, null }, new Set[] { Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { TimeZoneG5Type.INSTANCE }) }, new String[][] { {"Year", "Год"}, {"Month", "Месяц"}, {"Day", "День"}, {"TimeZone", "ЧасовойПояс"} }, new Object[] { null, null, null, null }, new Set[] { Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { DateG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { TimeG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { TimeZoneG5Type.INSTANCE }) }, new String[][] { {"Date", "Дата"}, {"Time", "Время"}, {"TimeZone", "ЧасовойПояс"} }, new Object[] { null, Skipped.INSTANCE, null }, new Set[] { Collections.emptySet(), Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) }, new String[][] { {"Presentation", "Представление"} }, new Object[] { null }, new Set[] { Collections.emptySet()}, Collections.emptySet()))
				.build();
	}

	// endregion

	@Override
	public Collection getMetaConstructors()
	{
		return getConstructors();
	}

	/**
	 * Returns the same list as getPermanentMethods, typed as a raw Collection.
	 */
	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}

	/**
	 * Returns the same list as getStaticMethods, typed as a raw Collection.
	 */
	@Override
	public Collection getStaticMetaMethods() {
		return getStaticMethods();
	}
	
}
