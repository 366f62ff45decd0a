/*
 * Supplies NullOperations through a shared INSTANCE. Its nullValue returns the single
 * NullG5Type.NullValue.INSTANCE object, so every call yields the same value.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.base.NullG5Type;
import com.e1c.g5rt.xbsl.engine.corelib.NullOperations;

public final class CoreTypes
		implements NullOperations
{

	public static final CoreTypes INSTANCE = new CoreTypes();

	@Override
	public NullG5Type.NullValue nullValue()
	{
		return NullG5Type.NullValue.INSTANCE;
	}

}
