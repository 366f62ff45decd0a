/*
 * Declares, for compile time, the methods and the single constructor that scripts may use on
 * numbers. Both lists are built once, as immutable lists, when the shared instance is created.
 * NumberMetaObject derives its runtime lists from them and dispatches by each entry's position, so
 * the order here is the numbering its callMethodN and create switches rely on.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static java.util.Collections.emptySet;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.enums.RoundingModeEnum;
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

public final class NumberCompileMetaObject extends CompileMetaObjectBase
{

	public static final G5TypeSpec numberType = NumberG5Type.INSTANCE;

	/**
	 * Must stay below numberType. Static fields initialize in textual order, and building this
	 * instance runs buildMethods and buildConstructors, which read numberType and would otherwise
	 * see null.
	 */
	public final static NumberCompileMetaObject instance = new NumberCompileMetaObject();

	private final List<ICompileTimeMetaMethod> methods = buildMethods();

	private final List<CompileTimeMetaConstructor> constructors = buildConstructors();

	private NumberCompileMetaObject()
	{
		super();
	}

	/**
	 * Entries in order: IntPart (0), Round with Mode (1), Round with Scale and Mode (2), ToString
	 * with Radix (3), Presentation (4), Presentation with Format (5), ToString (6). Round,
	 * ToString and Presentation each appear twice, differing in their parameters. The
	 * two-parameter Round gives defaults of 0 for Scale and HALF_UP for Mode; every other
	 * parameter has a null default.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods()
	{
		return ImmutableList.<ICompileTimeMetaMethod> builderWithExpectedSize(7)
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("IntPart", "ЦелаяЧасть"), null, typeSet(NumberG5Type.INSTANCE), emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("Round", "Округлить"), null, typeSet(NumberG5Type.INSTANCE),
						new Collection[] { typeSet(RoundingModeEnum.UP.getG5Type()) }, new String[][] { new String[] { "Mode", "Режим" } },
						new Object[] { null }, new Set[] { emptySet() }, emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("Round", "Округлить"), null, typeSet(NumberG5Type.INSTANCE),
						new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(RoundingModeEnum.UP.getG5Type()) },
						new String[][] { new String[] { "Scale", "Разрядность" }, new String[] { "Mode", "Режим" } },
						new Object[] { BigDecimal.valueOf(0), RoundingModeEnum.HALF_UP },
						new Set[] { emptySet(), emptySet() }, emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("ToString", "ВСтроку"), null, typeSet(StringG5Type.INSTANCE),
						new Collection[] { typeSet(NumberG5Type.INSTANCE) }, new String[][] { new String[] { "Radix", "Основание" } },
						new Object[] { null }, new Set[] { emptySet() }, emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("Presentation", "Представление"), PresentableG5Type.INSTANCE,
						typeSet(StringG5Type.INSTANCE), emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("Presentation", "Представление"), FormattableG5Type.INSTANCE,
						typeSet(StringG5Type.INSTANCE), new Collection[] { typeSet(StringG5Type.INSTANCE) },
						new String[][] { new String[] { "Format", "Формат" } }, new Object[] { null },
						new Set[] { emptySet() }, emptySet()))
				.add(CompileTimeMetaMethods.meth(numberType, Term.term("ToString", "ВСтроку"), ObjectG5Type.INSTANCE,
						typeSet(StringG5Type.INSTANCE), emptySet()))
				.build();
	}

	public List<? extends ICompileTimeMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public G5TypeSpec owner()
	{
		return numberType;
	}

	public List<? extends IParameterCollection> getConstructors()
	{
		return constructors;
	}

	/**
	 * One constructor with a single String parameter and a null default; NumberMetaObject.create
	 * handles it as number 0 and parses the text.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors()
	{
		return ImmutableList.<CompileTimeMetaConstructor> builderWithExpectedSize(1)
				.add(CompileTimeMetaConstructor.ctor(numberType, new Collection[] { typeSet(StringG5Type.INSTANCE) },
						new String[][] { new String[] { "String", "Строка" } }, new Object[] { null },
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
