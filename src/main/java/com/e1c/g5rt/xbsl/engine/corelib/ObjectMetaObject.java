/*
 * Runtime meta object for the base object type. It takes its method list from
 * ObjectCompileMetaObject and sends each numbered call to the injected ObjectOperations, together
 * with the target and the process. It also takes over how values are written in debug output.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class ObjectMetaObject extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

	private final List<IMetaMethod> methods;

	private final ObjectOperations implementation;

	public ObjectMetaObject(ObjectOperations implementation)
	{
		this.implementation = implementation;
		methods = createMethodsList(0, ObjectCompileMetaObject.instance.getMethods());
	}

	@Override
	public G5TypeSpec owner()
	{
		return ObjectCompileMetaObject.objectType;
	}

	public List<? extends IMetaMethod> getMethods()
	{
		return methods;
	}

	@Override
	public Object callMethodN(int methodNumber, Object target, Object[] arguments, IBslProcess process)
	{
		// Each case passes only the target and the process; the declared methods have no
		// parameters, so arguments is never read. Any other number fails, with the number as the
		// message.
		switch (methodNumber)
		{
			case 0:
				{
					return implementation.getTypeOf(target, process);
				}
			case 1:
				{
					return implementation.getPresentation(target, process);
				}
			case 2:
				{
					return implementation.getStringValue(target, process);
				}
			default:
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	@Override
	public boolean hasCustomDebugString()
	{
		// Reports that writeDebugString supplies the debug text, which it produces by delegating
		// to ObjectOperations.appendDebugString.
		return true;
	}

	@Override
	public void writeDebugString(Object obj, IDebugStringBuilder sb, IBslProcess debugger)
	{
		implementation.appendDebugString(obj, sb, debugger);
	}

	@Override
	public Collection getPermanentMetaMethods()
	{
		return getMethods();
	}
}
