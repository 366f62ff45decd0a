package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.exceptions.NotSupportedBslException;
import com.e1c.g5rt.xbsl.engine.corelib.IndexOutOfBoundsExceptionFactory;

/**
 * Implements the index-out-of-bounds factory contract but always produces
 * NotSupportedBslException, letting it stand wherever that factory is expected.
 */
public final class NotSupportedExceptionFactory
		implements IndexOutOfBoundsExceptionFactory
{

	public static final NotSupportedExceptionFactory INSTANCE = new NotSupportedExceptionFactory();

	@Override
	public NotSupportedBslException create()
	{
		// Each call builds a new exception; none of the four variants shares an instance.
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
