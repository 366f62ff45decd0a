/*
 * Exposes a not-supported exception type to the script runtime. create maps a constructor number
 * and its arguments onto one of four calls on the injected factory. owner and the constructor list
 * both point at NotSupportedExceptionMeta, so the signatures scripts see and the objects they
 * receive come from separate places that must agree.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

/**
 * Runtime meta object whose constructors come from NotSupportedExceptionMeta but whose instances
 * are built by an UnsupportedOperationExceptionFactory.
 */
public final class ExceptionMetaObject extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

	private final List<IMetaConstructor> constructors;
	private final UnsupportedOperationExceptionFactory factory;

	public ExceptionMetaObject(UnsupportedOperationExceptionFactory factory)
	{
		this.factory = factory;
		// Built once in the constructor; getConstructors and getMetaConstructors both return this
		// same list.
		constructors = createConstructorList(NotSupportedExceptionMeta.instance);
	}

	@Override
	public G5TypeSpec owner()
	{
		return NotSupportedExceptionMeta.type;
	}

	@Override
	public Object create(IG5Type type, int constructorNumber, Object[] arguments, IBslProcess process)
	{
		// The number picks the overload by argument shape: 0 takes nothing, 1 a text, 2 a cause, 3
		// a text then a cause. Arguments are cast without checks, so a wrong count or type shows
		// up as an index or cast exception.
		switch (constructorNumber)
		{
			case 0:
				{
					return factory.create();
				}
			case 1:
				{
					return factory.createWithText((String) arguments[0]);
				}
			case 2:
				{
					return factory.createWithCauseOnly((BslException) arguments[0]);
				}
			case 3:
				{
					return factory.createWithTextAndCause((String) arguments[0], (BslException) arguments[1]);
				}
			default:
				// Any number outside 0 to 3 fails, with the number as the message.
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
}
