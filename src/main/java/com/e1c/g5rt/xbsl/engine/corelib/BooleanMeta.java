/*
 * Declares the compile-time shape of the boolean type. It has two methods, Presentation and
 * ToString, each typed to return String, and one constructor that takes a single String parameter.
 * The private constructor builds both immutable lists once for the shared instance. The getters
 * and the base-class overrides then hand out those same lists, and owner() resolves to
 * BooleanG5Type.INSTANCE.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class BooleanMeta extends CompileMetaObjectBase {
	/**
	 * Must stay declared above instance. Static fields initialize in text order, and the builders
	 * called from the constructor read this field, so moving it below instance would make them see
	 * null.
	 */
	public static final G5TypeSpec booleanType = BooleanG5Type.INSTANCE;
	public static final BooleanMeta instance = new BooleanMeta();

	private final List<ICompileTimeMetaMethod> methods;
	private final List<CompileTimeMetaConstructor> constructors;

	private BooleanMeta() {
		this.methods = BooleanMeta.buildMethods();
		this.constructors = BooleanMeta.buildConstructors();
	}

	/**
	 * Presentation is first and ToString second, and anything that looks methods up by position
	 * relies on that order. Both declare a String return set; only the third argument differs,
	 * PresentableG5Type versus ObjectG5Type.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods() {
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
			.add(CompileTimeMetaMethods.meth(booleanType, Term.term("Presentation", "Представление"), PresentableG5Type.INSTANCE, G5TypeSet.typeSet(StringG5Type.INSTANCE), Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(booleanType, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE, G5TypeSet.typeSet(StringG5Type.INSTANCE), Collections.emptySet()))
			.build();
	}

	public List<? extends ICompileTimeMetaMethod> getMethods() {
		return methods;
	}

	@Override public G5TypeSpec owner() {
		return booleanType;
	}

	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}

	/**
	 * Each array holds one entry for the constructor's single parameter: its allowed types
	 * (String), its English and Russian names, a null slot in the defaults array, and an empty
	 * set.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors() {
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
			.add(CompileTimeMetaConstructor.ctor(booleanType, new Collection[] { G5TypeSet.typeSet(StringG5Type.INSTANCE) }, new String[][] { { "String", "Строка" } }, new Object[] { null }, new Set[] { Collections.emptySet() }, Collections.emptySet()))
			.build();
	}

	/**
	 * The raw Collection return type matches the base-class signature. The list it returns is a
	 * Guava ImmutableList, so callers cannot change the metadata through it.
	 */
	@Override public Collection getMetaConstructors() {
		return getConstructors();
	}

	@Override public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
