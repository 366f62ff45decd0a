/*
 * Describes the ReadableArray type at compile time: a Number index operator yielding ItemType,
 * nine methods and one constructor taking an Iterable of ItemType. It follows the same pattern as
 * MapCompileMeta. One shared instance is created at class load, its private constructor builds
 * both immutable lists once, and the getters and raw Collection overrides return those same lists.
 * Several methods declare per-parameter defaults, so callers may leave trailing parameters out.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Compile-time meta description of the `ReadableArray` type: its methods,
 * constructor and index operator.
 */
public final class ReadableArrayCompileMeta extends CompileMetaObjectBase
{

	public static final G5TypeSpec type = ReadableArrayG5Type.INSTANCE;

	/**
	 * Index type is Number and the indexed type is ItemType, so array[i] reads an element; the
	 * second argument is true here, where MapCompileMeta passes false.
	 */
	protected static final IndexOperatorInfo indexInfo = new IndexOperatorInfo(type, true,
		G5TypeSet.typeSet(NumberG5Type.INSTANCE), // indexType
		ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))); //indexedType

	/**
	 * Declared after type and indexInfo so that both are already set when the constructor's
	 * builders read type during static initialisation.
	 */
	public static final ReadableArrayCompileMeta instance = new ReadableArrayCompileMeta();

	private final List<ICompileTimeMetaMethod> metaMethods;
	private final List<CompileTimeMetaConstructor> metaConstructors;

	private ReadableArrayCompileMeta()
	{
		metaMethods = buildMetaMethods();
		metaConstructors = buildMetaConstructors();
	}

	/**
	 * The expected size 9 matches the nine entries, and their order fixes each method's position
	 * in the returned list. Methods without parameters use the short meth form, which gives only
	 * the return set and an empty set.
	 */
	private static List<ICompileTimeMetaMethod> buildMetaMethods()
	{
		// Defaults sit in each Object[] with one entry per parameter. Get, ContainsAll and the
		// From of SubArray have null entries. The To of SubArray, Find and FindFromEnd defaults to
		// Skipped.INSTANCE, and From in Find and FindFromEnd defaults to BigDecimal.valueOf(0). So
		// Find(x) behaves like Find(x, 0) with To skipped. Find and FindFromEnd return Number or
		// Undefined, SubArray returns Array of ItemType, and ToString is the only entry passing
		// ObjectG5Type rather than null as its third argument.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(9)
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Bound", "Граница")
				, null
				, G5TypeSet.typeSet(NumberG5Type.INSTANCE)
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("First", "Первый")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Last", "Последний")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Get", "Получить")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ItemType"))
				, new Collection[] { G5TypeSet.typeSet(NumberG5Type.INSTANCE) }
				, new String[][] { { "Index", "Индекс" } }
				, new Object[] {null}
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("ContainsAll", "СодержитВсе")
				, null
				, G5TypeSet.typeSet(BooleanG5Type.INSTANCE)
				, new Collection[] { 
					ImmutableSet.<G5ParameterizedType>of(
						G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
						Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))
					, G5TypeSet.typeSet(BooleanG5Type.INSTANCE)
				}
				, new String[][] { { "Iterable", "Обходимое" }, { "WithRepeats", "УчитыватьПовторы" } }
				, new Object[] { null, null }
				, new Set[] { Collections.emptySet(), Collections.emptySet()}
				, Collections.emptySet()))
			// "To" is optional: its default is Skipped
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("SubArray", "ПодМассив")
				, null
				, ImmutableSet.of(G5ParameterizedType.parameterized(ArrayG5Type.INSTANCE,
					Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))
				, new Collection[] { 
					G5TypeSet.typeSet(NumberG5Type.INSTANCE),
					G5TypeSet.typeSet(NumberG5Type.INSTANCE)
				}
				, new String[][] { { "From", "От" }, { "To", "До" } }
				, new Object[] { null, Skipped.INSTANCE }
				, new Set[] { Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			// "From" defaults to 0, "To" is optional
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("FindFromEnd", "НайтиСКонца")
				, null
				, G5TypeSet.typeSet(NumberG5Type.INSTANCE, UndefinedG5Type.INSTANCE)
				, new Collection[] { 
					ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
					G5TypeSet.typeSet(NumberG5Type.INSTANCE),
					G5TypeSet.typeSet(NumberG5Type.INSTANCE)
				}
				, new String[][] { { "Item", "Элемент" }, { "From", "От" }, { "To", "До" } }
				, new Object[] {null, BigDecimal.valueOf(0), Skipped.INSTANCE}
				, new Set[] { Collections.emptySet(), Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Find", "Найти")
				, null
				, G5TypeSet.typeSet(NumberG5Type.INSTANCE, UndefinedG5Type.INSTANCE)
				, new Collection[] {
					ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")),
					G5TypeSet.typeSet(NumberG5Type.INSTANCE),
					G5TypeSet.typeSet(NumberG5Type.INSTANCE)
				}
				, new String[][] { { "Item", "Элемент" }, { "From", "От" }, { "To", "До" } }
				, new Object[] { null, BigDecimal.valueOf(0), Skipped.INSTANCE }
				, new Set[] { Collections.emptySet(), Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("ToString", "ВСтроку")
				, ObjectG5Type.INSTANCE
				, G5TypeSet.typeSet(StringG5Type.INSTANCE)
				, Collections.emptySet()))
			.build();
	}

	/**
	 * Returns the shared immutable list itself; callers cannot change it.
	 */
	public List<? extends ICompileTimeMetaMethod> getMetaMethods()
	{
		return metaMethods;
	}

	@Override
	public G5TypeSpec owner()
	{
		return type;
	}

	@Override
	public IndexOperatorInfo getIndexOperatorInfo()
	{
		return indexInfo;
	}

	public List<? extends IParameterCollection> getMetaConstructorList()
	{
		return metaConstructors;
	}

	private static List<CompileTimeMetaConstructor> buildMetaConstructors()
	{
		// The single constructor, at index 0, takes an Iterable of ItemType named
		// Iterable/Обходимое, with a null default entry; there is no no-argument form, unlike Map.
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
			.add(CompileTimeMetaConstructor.ctor(type
				, new Collection[] { 
					ImmutableSet.of(G5ParameterizedType.parameterized(IterableG5Type.INSTANCE,
						Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("ItemType")))))
				}
				, new String[][] { {"Iterable", "Обходимое"} }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.build();
	}

	@Override
	public Collection getMetaConstructors()
	{
		return getMetaConstructorList();
	}

	@Override
	public Collection getPermanentMetaMethods()
	{
		return getMetaMethods();
	}
}
