/*
 * Declares the compile-time shape of the version type. It has two methods, Presentation and
 * ToString, both returning String, and two properties: Qualifier as a String and Segments as a
 * readable array of numbers. It also has one constructor that takes a String named Version. The
 * private constructor builds the three immutable lists once for the shared INSTANCE, and the
 * getters and base-class overrides return those same lists. VersionDemux builds its runtime lists
 * from this object and dispatches by position, so reordering entries here changes which engine
 * call each index reaches.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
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

public final class VersionMeta extends CompileMetaObjectBase {
	/**
	 * Must stay declared above INSTANCE. Static fields initialize in text order, and the builders
	 * run from the constructor read this field; declaring it later would leave it null during
	 * construction.
	 */
	public static final G5TypeSpec versionType = VersionG5Type.INSTANCE;
	public static final VersionMeta INSTANCE = new VersionMeta();

	private final List<ICompileTimeMetaMethod> methods;
	private final List<ICompileTimeMetaProperty> properties;
	private final List<CompileTimeMetaConstructor> constructors;

	private VersionMeta() {
		this.methods = VersionMeta.buildMethods();
		this.properties = VersionMeta.buildProperties();
		this.constructors = VersionMeta.buildConstructors();
	}

	/**
	 * Position 0 (Presentation) and position 1 (ToString) are what VersionDemux.callMethodN maps
	 * to toDisplayString and toString.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods() {
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
			.add(CompileTimeMetaMethods.meth(versionType, Term.term("Presentation", "Представление"), PresentableG5Type.INSTANCE, G5TypeSet.typeSet(StringG5Type.INSTANCE), Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(versionType, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE, G5TypeSet.typeSet(StringG5Type.INSTANCE), Collections.emptySet()))
			.build();
	}

	public List<? extends ICompileTimeMetaMethod> getMethods() {
		return methods;
	}

	/**
	 * Segments is typed as ReadableArrayG5Type specialized with the Number type set, so its
	 * elements are numbers; Qualifier is a plain String. Both entries pass null and false in the
	 * same slots. Positions 0 and 1 are the indices VersionDemux.getPropertyN reads, and
	 * VersionDemux.setPropertyN accepts neither.
	 */
	private static List<ICompileTimeMetaProperty> buildProperties() {
		return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
			.add(CompileTimeMetaProperty.prop(versionType, Term.term("Qualifier", "Квалификатор"), null, G5TypeSet.typeSet(StringG5Type.INSTANCE), false, Collections.emptySet()))
			.add(CompileTimeMetaProperty.prop(versionType, Term.term("Segments", "Сегменты"), null, G5TypeSet.typeSet(ReadableArrayG5Type.INSTANCE.specialize(G5TypeSet.typeSet(NumberG5Type.INSTANCE))), false, Collections.emptySet()))
			.build();
	}

	public List<? extends ICompileTimeMetaProperty> getProperties() {
		return properties;
	}

	@Override public G5TypeSpec owner() {
		return versionType;
	}

	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}

	/**
	 * Declares a single parameter: a String named Version in English and Версия in Russian, with a
	 * null default slot. VersionDemux.create hands it to parseVersion.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors() {
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
			.add(CompileTimeMetaConstructor.ctor(versionType, new Collection[] { G5TypeSet.typeSet(StringG5Type.INSTANCE) }, new String[][] { { "Version", "Версия" } }, new Object[] { null }, new Set[] { Collections.emptySet() }, Collections.emptySet()))
			.build();
	}

	/**
	 * These raw Collection overrides return the immutable lists built above, so callers cannot
	 * modify the metadata.
	 */
	@Override public Collection getMetaConstructors() {
		return getConstructors();
	}

	@Override public Collection getPermanentMetaProperties() {
		return getProperties();
	}

	@Override public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
