/*
 * Runtime meta object for regular-expression patterns that carries out what
 * PatternCompileMetaObject declares. The constructor derives the method and constructor lists from
 * that object. callMethodN and create then route each numbered entry to the injected
 * RegexOperations, converting the script arguments and results along the way.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;
import com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator;

import java.util.Collection;
import java.util.List;

public final class PatternMetaObject extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

	private final List<IMetaMethod> methods;

	private final List<IMetaConstructor> constructors;

	private final RegexOperations implementation;

	public PatternMetaObject(RegexOperations implementation)
	{
		this.implementation = implementation;
		methods = createMethodsList(0, PatternCompileMetaObject.instance.getMethods());
		constructors = createConstructorList(PatternCompileMetaObject.instance);
	}

	@Override
	public G5TypeSpec owner()
	{
		return PatternCompileMetaObject.patternType;
	}

	public List<? extends IMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public Object callMethodN(int methodNumber, Object target, Object[] arguments, IBslProcess process)
	{
		switch (methodNumber)
		{
			case 0:
				{
					// MatchesCount passes through the non-negative validator before
					// MetaUtils.asInt converts it to an int; the text is cast directly without
					// checks.
					NonNegativeValuesValidator.INSTANCE.validate(arguments[1]);
					return implementation.findAll(target, (String) arguments[0], MetaUtils.asInt(arguments[1], 1));
				}
			case 1:
				{
					// The group count is converted by MetaUtils.asNum before it is returned, since
					// NumberOfGroups is declared to return a number.
					return MetaUtils.asNum(implementation.getGroupCount(target));
				}
			case 2:
				{
					return implementation.toString(target);
				}
			default:
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	@Override
	public Object create(IG5Type type, int constructorNumber, Object[] arguments, IBslProcess process)
	{
		// Only constructor 0, built from the RegularExpression text, exists; any other number
		// fails, with the number as the message.
		switch (constructorNumber)
		{
			case 0:
				{
					return implementation.compile((String) arguments[0]);
				}
			default:
				throw new IllegalStateException(Integer.toString(constructorNumber));
		}
	}

	public List<? extends IMetaConstructor> getConstructors()
	{
		return constructors;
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
