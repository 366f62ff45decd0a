/*
 * Compile-time meta object for the null type; one shared instance reports NullG5Type as its owner
 * and declares nothing more.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.NullG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;

public final class NullMetaObject extends CompileMetaObjectBase
{

	public static final G5TypeSpec nullType = NullG5Type.INSTANCE;

	public static final NullMetaObject instance = new NullMetaObject();

	private NullMetaObject()
	{
		super();
	}

	@Override
	public G5TypeSpec owner()
	{
		return nullType;
	}
}
