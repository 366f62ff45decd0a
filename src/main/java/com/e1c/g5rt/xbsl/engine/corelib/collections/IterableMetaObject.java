/*
 * Describes, for the compiler, the methods of the iterable type: Single, plus SingleOrDefault and
 * FirstOrDefault in two overloads each, with names in English and Russian. The list is built once
 * when the singleton INSTANCE is created. getMethods and getPermanentMetaMethods then return that
 * same immutable list, and the type reports that it supports iteration.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class IterableMetaObject extends CompileMetaObjectBase {
	/**
	 * type must stay declared above INSTANCE, because static fields initialise in textual order
	 * and the constructor's buildMethods reads type. Swapping the two fields would pass null to
	 * every meth call.
	 */
	public static final G5TypeSpec type = IterableG5Type.INSTANCE;
	public static final IterableMetaObject INSTANCE = new IterableMetaObject();

	private final List<ICompileTimeMetaMethod> metaMethods;

	private IterableMetaObject() {
		this.metaMethods = buildMethods();
	}

	private static List<ICompileTimeMetaMethod> buildMethods() {
		// The expected size of 5 matches the five add calls below, and the built list is
		// immutable.
		ImmutableList.Builder<ICompileTimeMetaMethod> builder = ImmutableList.builderWithExpectedSize(5);
		builder.add(CompileTimeMetaMethods.meth(type, Term.term("Single", "Единственный"), null, ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")), Collections.emptySet()));
		// This is the no-argument overload, whose result set is ItemType or Undefined;
		// IterableMetaDemux serves it through singleOrUndefined.
		builder.add(CompileTimeMetaMethods.meth(type, Term.term("SingleOrDefault", "ЕдинственныйИлиУмолчание"), null,
				ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), UndefinedG5Type.INSTANCE), Collections.emptySet()));
		// This overload shares its name with the one above and adds a single Default/Умолчание
		// argument and the type term DefaultType/ТипУмолчания. Its result set widens to ItemType
		// or ТипУмолчания.
		builder.add(CompileTimeMetaMethods.meth(type, Term.term("SingleOrDefault", "ЕдинственныйИлиУмолчание"), null,
				ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), G5TypeVariable.typeVariable("ТипУмолчания")),
				new Collection[] {ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), G5TypeVariable.typeVariable("ТипУмолчания"))},
				new String[][] {{"Default", "Умолчание"}}, new Object[] {null}, new Set[] {Collections.emptySet()},
				new Term[] {Term.term("DefaultType", "ТипУмолчания")}, new Collection[] {G5TypeSet.emptyTypeSet()}, Collections.emptySet()));
		// This has the same two overload shapes as SingleOrDefault, served by firstOrUndefined and
		// firstOrDefault in IterableMetaDemux.
		builder.add(CompileTimeMetaMethods.meth(type, Term.term("FirstOrDefault", "ПервыйИлиУмолчание"), null,
				ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), UndefinedG5Type.INSTANCE), Collections.emptySet()));
		builder.add(CompileTimeMetaMethods.meth(type, Term.term("FirstOrDefault", "ПервыйИлиУмолчание"), null,
				ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), G5TypeVariable.typeVariable("ТипУмолчания")),
				new Collection[] {ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"), G5TypeVariable.typeVariable("ТипУмолчания"))},
				new String[][] {{"Default", "Умолчание"}}, new Object[] {null}, new Set[] {Collections.emptySet()},
				new Term[] {Term.term("DefaultType", "ТипУмолчания")}, new Collection[] {G5TypeSet.emptyTypeSet()}, Collections.emptySet()));
		return builder.build();
	}

	public List<? extends ICompileTimeMetaMethod> getMethods() {
		return this.metaMethods;
	}

	@Override
	public boolean hasIterator() {
		return true;
	}

	@Override
	public G5TypeSpec owner() {
		return type;
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
