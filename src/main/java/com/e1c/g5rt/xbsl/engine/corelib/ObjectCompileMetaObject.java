/*
 * Declares, for compile time, the methods of the base object type: GetType returns a type, and
 * ToString and Presentation return strings. The list is built once as an immutable list, and
 * ObjectMetaObject derives its runtime methods from it.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.utils.common.Term.term;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static java.util.Collections.emptySet;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public final class ObjectCompileMetaObject extends CompileMetaObjectBase
{

	public static final G5TypeSpec objectType = ObjectG5Type.INSTANCE;

	public final static ICompileTimeMetaMethod toStringMethod = CompileTimeMetaMethods.meth(objectType, term("ToString", "ВСтроку"), null,
			typeSet(StringG5Type.INSTANCE), emptySet());

	public final static ICompileTimeMetaMethod presentationMethod = CompileTimeMetaMethods.meth(objectType, term("Presentation", "Представление"), null,
			typeSet(StringG5Type.INSTANCE), emptySet());

	/**
	 * Declared after objectType and the two method fields because static fields initialize in
	 * textual order, and buildMethods reads all three while this instance is constructed. If it
	 * were placed earlier, the method fields would still be null and the immutable list would
	 * reject them.
	 */
	public final static ObjectCompileMetaObject instance = new ObjectCompileMetaObject();

	private final List<ICompileTimeMetaMethod> methods = buildMethods();

	private ObjectCompileMetaObject()
	{
		super();
	}

	/**
	 * The order is GetType, ToString, Presentation, and the position of each entry is its method
	 * number at runtime.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods()
	{
		@SuppressWarnings("null")
		final ImmutableList<ICompileTimeMetaMethod> result = ImmutableList.<ICompileTimeMetaMethod> builderWithExpectedSize(3)
				.add(meth(objectType, term("GetType", "ПолучитьТип"), null, typeSet(TypeG5Type.INSTANCE), emptySet()))
				.add(toStringMethod)
				.add(presentationMethod)
				.build();
		return result;
	}

	public List<? extends ICompileTimeMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public G5TypeSpec owner()
	{
		return objectType;
	}

	@Override
	public Collection getPermanentMetaMethods()
	{
		return getMethods();
	}

}
