/*
 * Runtime meta object for numbers that carries out the calls NumberCompileMetaObject declares. The
 * constructor derives the method and constructor lists from that compile-time object. callMethodN
 * and create then map each position in those lists to one call on the injected NumberOperations,
 * passing the target number and the converted arguments.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class NumberMetaObject extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

	private final List<IMetaMethod> methods;

	private final List<IMetaConstructor> constructors;

	private final NumberOperations implementation;

	public NumberMetaObject(NumberOperations implementation)
	{
		this.implementation = implementation;
		// Derived from the compile-time declarations, so adding or reordering a method there
		// shifts the case numbers callMethodN must handle.
		methods = createMethodsList(0, NumberCompileMetaObject.instance.getMethods());
		constructors = createConstructorList(NumberCompileMetaObject.instance);
	}

	@Override
	public G5TypeSpec owner()
	{
		return NumberCompileMetaObject.numberType;
	}

	public List<? extends IMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public Object callMethodN(int methodNumber, Object target, Object[] arguments, IBslProcess process)
	{
		Object topOperand;
		topOperand = target;
		// Cases follow the declaration order: 0 IntPart, 1 Round(Mode), 2 Round(Scale, Mode), 3
		// ToString(Radix), 4 Presentation, 5 Presentation(Format), 6 ToString. Numeric arguments
		// go through MetaUtils.asInt rather than a cast, while the mode and the format are cast
		// directly. Only the two Presentation forms also receive the process.
		switch (methodNumber)
		{
			case 0:
				{
					return implementation.intPart(topOperand);
				}
			case 1:
				{
					return implementation.round(topOperand, (RoundingModeEnum) arguments[0]);
				}
			case 2:
				{
					return implementation.roundToScale(topOperand, MetaUtils.asInt(arguments[0], 0), (RoundingModeEnum) arguments[1]);
				}
			case 3:
				{
					return implementation.toFixedString(topOperand, MetaUtils.asInt(arguments[0], 0));
				}
			case 4:
				{
					return implementation.format(topOperand, process);
				}
			case 5:
				{
					return implementation.formatWithPattern(topOperand, (String) arguments[0], process);
				}
			case 6:
				{
					return implementation.toString(topOperand);
				}
			default:
				// An unknown method number fails, with the number as the message.
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	@Override
	public Object create(IG5Type type, int constructorNumber, Object[] arguments, IBslProcess process)
	{
		switch (constructorNumber)
		{
			case 0:
				{
					return implementation.parse((String) arguments[0]);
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
