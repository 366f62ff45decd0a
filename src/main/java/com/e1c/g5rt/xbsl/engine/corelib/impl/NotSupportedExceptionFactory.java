/*
 * Builds NotSupportedBslException instances for each argument shape the factory contract asks for:
 * none, text, cause, or text with cause.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.NotSupportedBslException;
import com.e1c.g5rt.xbsl.engine.corelib.UnsupportedOperationExceptionFactory;

/**
 * Implements the unsupported-operation factory contract by producing NotSupportedBslException,
 * the instances of ExceptionMetaObject (NotSupportedException).
 */
public final class NotSupportedExceptionFactory
		implements UnsupportedOperationExceptionFactory
{

	/**
	 * Shared instance wrapped by NOT_SUPPORTED_META in MetaObjectRegistry.
	 */
	public static final NotSupportedExceptionFactory INSTANCE = new NotSupportedExceptionFactory();

	/**
	 * Every factory method returns a new exception and nothing is cached, so each throw site gets
	 * its own instance.
	 */
	@Override
	public NotSupportedBslException create()
	{
		return new NotSupportedBslException();
	}

	@Override
	public NotSupportedBslException createWithText(String text)
	{
		return new NotSupportedBslException(text);
	}

	@Override
	public NotSupportedBslException createWithCauseOnly(BslException cause)
	{
		return new NotSupportedBslException(cause);
	}

	@Override
	public NotSupportedBslException createWithTextAndCause(String text, BslException cause)
	{
		return new NotSupportedBslException(text, cause);
	}

}
