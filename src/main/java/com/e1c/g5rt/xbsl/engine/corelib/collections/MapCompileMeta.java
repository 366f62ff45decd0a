/*
 * Describes the Map type at compile time as type sets over the type variables KeyType and
 * ValueType: an index operator, eight instance methods and two constructors. One shared instance
 * is created when the class loads. Its private constructor builds both immutable lists once, and
 * every getter returns those same lists. The position of each entry matters because
 * MapInvocationDemux builds its runtime lists from this instance and dispatches by position. Its
 * callMethodN cases 0 to 7 and its create cases 0 to 1 follow the order of the two builders here.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Compile-time meta description of the `Map` type: its methods, constructors
 * and index operator.
 */
public final class MapCompileMeta extends CompileMetaObjectBase
{

	/**
	 * Owner of every method, constructor and the index operator described here;
	 * MapInvocationDemux.owner returns this same value.
	 */
	public static final G5TypeSpec type = MapG5Type.INSTANCE;

	/**
	 * Describes map[key]: the third argument is the index type set (KeyType) and the fourth the
	 * indexed value type set (ValueType), the same order ReadableArrayCompileMeta labels indexType
	 * and indexedType. The second argument is false here, where ReadableArrayCompileMeta passes
	 * true.
	 */
	protected static final IndexOperatorInfo indexInfo = new IndexOperatorInfo(type, false,
		ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
		ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")));

	/**
	 * Must stay below type and indexInfo, because static fields initialise in textual order and
	 * the constructor's builders read type; declared earlier, every meth and ctor call would
	 * receive null as its owner.
	 */
	public static final MapCompileMeta instance = new MapCompileMeta();

	/**
	 * Immutable lists, filled once in the constructor and shared with every caller.
	 */
	private final List<ICompileTimeMetaMethod> metaMethods;
	private final List<CompileTimeMetaConstructor> metaConstructors;

	private MapCompileMeta()
	{
		metaMethods = buildMetaMethods();
		metaConstructors = buildMetaConstructors();
	}

	// The order of this list defines the method indexes used by MapInvocationDemux.callMethodN
	private static List<ICompileTimeMetaMethod> buildMetaMethods()
	{
		// The expected size 8 matches the eight entries. Overloads share one Term and differ only
		// in parameters: Remove at 1 and 2, Insert at 3 and 4, InsertIfAbsent at 6 and 7.
		// Remove(Key) and both Insert forms include Undefined in their return set, so the demux
		// can return Undefined for a null result. Remove(Key, Value) returns Boolean. InsertAll
		// passes null as its return set. Each Object[] holds one default entry per parameter, and
		// all of them are null here.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(8)
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Clear", "Очистить")
				, null
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Remove", "Удалить")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"), UndefinedG5Type.INSTANCE)
				, new Collection[] { ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")) }
				, new String[][] { { "Key", "Ключ" } }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Remove", "Удалить")
				, null
				, G5TypeSet.typeSet(BooleanG5Type.INSTANCE)
				, new Collection[] { ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
						ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")) }
				, new String[][] { { "Key", "Ключ" }, { "Value", "Значение" } }
				, new Object[] { null, null }
				, new Set[] { Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Insert", "Вставить")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"), UndefinedG5Type.INSTANCE)
				, new Collection[] { 
					ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
					ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
				}
				, new String[][] { { "Key", "Ключ" }, { "Value", "Значение" } }
				, new Object[] { null, null }
				, new Set[] { Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("Insert", "Вставить")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"), UndefinedG5Type.INSTANCE)
				, new Collection[] { 
					ImmutableSet.of(G5ParameterizedType
						.parameterized(KeyAndValueG5Type.INSTANCE, Arrays.asList(
							ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
							ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")))))
				}
				, new String[][] { { "KeyAndValue", "КлючИЗначение" } }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("InsertAll", "ВставитьВсе")
				, null
				, null 
				, new Collection[] { 
					ImmutableSet.of(G5ParameterizedType
						.parameterized(ReadableMapG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
							ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")))))
				}
				, new String[][] { { "Map", "Соответствие" } }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("InsertIfAbsent", "ВставитьЕслиОтсутствует")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
				, new Collection[] { ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
						ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")) }
				, new String[][] { { "Key", "Ключ" }, { "Value", "Значение" } }
				, new Object[] { null, null }
				, new Set[] { Collections.emptySet(), Collections.emptySet() }
				, Collections.emptySet()))
			.add(CompileTimeMetaMethods.meth(type
				, Term.term("InsertIfAbsent", "ВставитьЕслиОтсутствует")
				, null
				, ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))
				, new Collection[] { 
					ImmutableSet.of(G5ParameterizedType
						.parameterized(KeyAndValueG5Type.INSTANCE, Arrays.asList(
							ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
							ImmutableSet.of(G5TypeVariable.typeVariable("ValueType")))))
				}
				, new String[][] { { "KeyAndValue", "КлючИЗначение" } }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.build();
	}

	/**
	 * Returns the shared immutable list itself, so callers cannot change it and MapInvocationDemux
	 * sees the same order as this builder.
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
	/**
	 * Entry 0 takes no arguments and entry 1 takes a ReadableMap of KeyType to ValueType named
	 * Map/Соответствие; MapInvocationDemux.create handles them as cases 0 and 1 in this order.
	 */
	private static List<CompileTimeMetaConstructor> buildMetaConstructors()
	{
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(2)
			.add(CompileTimeMetaConstructor.ctor(type,  Collections.emptySet()))
			.add(CompileTimeMetaConstructor.ctor(type
				, new Collection[] { ImmutableSet.of(G5ParameterizedType
					.parameterized(ReadableMapG5Type.INSTANCE, Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("KeyType")),
						ImmutableSet.of(G5TypeVariable.typeVariable("ValueType"))))) }
				, new String[][] { { "Map", "Соответствие" } }
				, new Object[] { null }
				, new Set[] { Collections.emptySet() }
				, Collections.emptySet()))
			.build();
	}

	/**
	 * The raw Collection overrides below only delegate, so the base class and the typed getters
	 * always expose the same lists.
	 */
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
