/*
 * Describes the time-zone type for compile time. One shared instance holds immutable lists of its
 * permanent methods (Offset, CurrentOffset, ToString), its static method Current, its Name
 * property and a constructor taking a name. Each entry carries English and Russian names plus its
 * declared parameter and return types. The lists are built once in the private constructor and
 * never change afterwards. TimeZoneDemux reads these lists to number its members, so the position
 * of each entry is the number its switch cases handle.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class TimeZoneMeta extends CompileMetaObjectBase {

	/**
	 * Must stay declared before instance: static fields initialize in text order, and the build
	 * methods read typeSpec while instance is being constructed. Swapping the two would leave
	 * typeSpec null inside every entry.
	 */
	public static final G5TypeSpec typeSpec = TimeZoneG5Type.INSTANCE;
	public static final TimeZoneMeta instance = new TimeZoneMeta();

	/**
	 * Each list is immutable and fixed in order, which keeps member numbers stable between this
	 * description and the demux.
	 */
	private final List<ICompileTimeMetaMethod> permanentMethods;
	private final List<ICompileTimeMetaMethod> staticMethods;
	private final List<ICompileTimeMetaProperty> permanentProperties;
	private final List<CompileTimeMetaConstructor> constructors;

	/**
	 * Private, so instance stays the only object of this class.
	 */
	private TimeZoneMeta() {
		super();
		permanentMethods = buildPermanentMethods();
		staticMethods = buildStaticMethods();
		permanentProperties = buildPermanentProperties();
		constructors = buildConstructors();
	}

	private static List<ICompileTimeMetaMethod> buildPermanentMethods() {
		// Order matters here: entry 0 Offset, 1 CurrentOffset and 2 ToString line up with cases 0,
		// 1 and 2 in TimeZoneDemux.callMethodN. Offset is the one entry with a parameter, an
		// Instant named Instant/Момент, given as parallel arrays with one slot per parameter. It
		// returns a Duration, like CurrentOffset. ToString returns a String and passes
		// ObjectG5Type where the other two pass null.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Offset", "Смещение"), null,
				G5TypeSet.typeSet(new IG5Type[] { DurationG5Type.INSTANCE }),
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { InstantG5Type.INSTANCE }) },
				new String[][] { new String[] { "Instant", "Момент" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("CurrentOffset", "ТекущееСмещение"), null,
				G5TypeSet.typeSet(new IG5Type[] { DurationG5Type.INSTANCE }),
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToString", "ВСтроку"),
				ObjectG5Type.INSTANCE,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				Collections.emptySet()))

			.build();
	}

	public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	private static List<ICompileTimeMetaMethod> buildStaticMethods() {
		// The single static method, Current, returns a time zone; because TimeZoneDemux numbers
		// static methods from 3, it is reached as case 3 there.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Current", "Текущий"), null,
				G5TypeSet.typeSet(new IG5Type[] { TimeZoneG5Type.INSTANCE }),
				Collections.emptySet()))

			.build();
	}

	public List<? extends ICompileTimeMetaMethod> getStaticMethods() {
		return staticMethods;
	}

	private static List<ICompileTimeMetaProperty> buildPermanentProperties() {
		// Name is a String property at position 0, read in TimeZoneDemux.getPropertyN case 0.
		return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(1)

			.add(CompileTimeMetaProperty.prop(typeSpec, Term.term("Name", "Имя"), null,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				false,
				Collections.emptySet()))

			.build();
	}

	public List<? extends ICompileTimeMetaProperty> getPermanentProperties() {
		return permanentProperties;
	}

	@Override
	public G5TypeSpec owner() {
		return typeSpec;
	}

	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}

	private static List<CompileTimeMetaConstructor> buildConstructors() {
		// One constructor with one String parameter, Name/Имя; its position 0 is the
		// constructorNumber that TimeZoneDemux.create turns into a parseZone call.
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)

			.add(CompileTimeMetaConstructor.ctor(typeSpec,
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
				new String[][] { new String[] { "Name", "Имя" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.build();
	}

	/**
	 * The raw Collection overrides delegate to the typed getters, so both views return the same
	 * immutable lists.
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

	@Override
	public Collection getStaticMetaMethods() {
		return getStaticMethods();
	}
}
