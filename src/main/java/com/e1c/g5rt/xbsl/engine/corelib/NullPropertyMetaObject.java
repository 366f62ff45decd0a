/*
 * Runtime meta object that supplies the null value itself. getInstance asks the injected
 * NullOperations for it on each call, and owner reuses NullMetaObject.nullType so both meta
 * objects describe the same type.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

public final class NullPropertyMetaObject extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

	private final NullOperations provider;

	public NullPropertyMetaObject(NullOperations provider)
	{
		this.provider = provider;
	}

	@Override
	public G5TypeSpec owner()
	{
		return NullMetaObject.nullType;
	}

	@Override
	public Object getInstance(IBslProcess process)
	{
		return provider.nullValue();
	}
}
