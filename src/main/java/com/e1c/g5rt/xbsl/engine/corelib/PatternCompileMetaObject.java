/*
 * Declares, for compile time, what scripts may do with a compiled regular-expression pattern:
 * three methods, and one constructor that takes the expression text. Both lists are built once, as
 * immutable lists, when the shared instance is created. PatternMetaObject numbers its runtime
 * cases by the positions of the entries here.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static java.util.Collections.emptySet;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class PatternCompileMetaObject extends CompileMetaObjectBase
{

	public static final G5TypeSpec patternType = PatternG5Type.INSTANCE;

	/**
	 * Declared after patternType because static fields initialize in textual order, and building
	 * this instance reads patternType through buildMethods and buildConstructors.
	 */
	public final static PatternCompileMetaObject instance = new PatternCompileMetaObject();

	private final List<ICompileTimeMetaMethod> methods = buildMethods();

	private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

	private PatternCompileMetaObject()
	{
		super();
	}

	/**
	 * Order is FindMatches (0), NumberOfGroups (1), ToString (2). FindMatches takes a String and a
	 * MatchesCount whose default is 0, and returns an Array specialized to Match elements.
	 * NumberOfGroups returns a number. ToString returns a string and, like the parameterless
	 * ToString of numbers, carries ObjectG5Type as its third argument.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods()
	{
		return ImmutableList.<ICompileTimeMetaMethod> builderWithExpectedSize(3)
				.add(CompileTimeMetaMethods.meth(patternType, Term.term("FindMatches", "НайтиСовпадения"), null,
						typeSet(ArrayG5Type.INSTANCE.specialize(typeSet(MatchG5Type.INSTANCE))),
						new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) },
						new String[][] { new String[] { "String", "Строка" }, new String[] { "MatchesCount", "КоличествоСовпадений" } },
						new Object[] { null, BigDecimal.valueOf(0) }, new Set[] { emptySet(), emptySet() }, emptySet()))
				.add(CompileTimeMetaMethods.meth(patternType, Term.term("NumberOfGroups", "КоличествоГрупп"), null, typeSet(NumberG5Type.INSTANCE), emptySet()))
				.add(CompileTimeMetaMethods.meth(patternType, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE, typeSet(StringG5Type.INSTANCE), emptySet()))
				.build();
	}

	public List<? extends ICompileTimeMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public G5TypeSpec owner()
	{
		return patternType;
	}

	public List<? extends IParameterCollection> getConstructors()
	{
		return constructors;
	}

	/**
	 * The RegularExpression parameter has a null default; PatternMetaObject.create handles this as
	 * constructor 0 and compiles the text.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors()
	{
		return ImmutableList.<CompileTimeMetaConstructor> builderWithExpectedSize(1)
				.add(CompileTimeMetaConstructor.ctor(patternType, new Collection[] { typeSet(StringG5Type.INSTANCE) },
						new String[][] { new String[] { "RegularExpression", "РегулярноеВыражение" } }, new Object[] { null },
						new Set[] { emptySet() }, emptySet()))
				.build();
	}

	@Override
	public Collection getMetaConstructors()
	{
		return getConstructors();
	}

	@Override
	public Collection getPermanentMetaMethods()
	{
		return getMethods();
	}
}
