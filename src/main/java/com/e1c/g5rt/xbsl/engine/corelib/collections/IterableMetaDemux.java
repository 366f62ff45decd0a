/*
 * Dispatches script calls on iterable values to an IterableOperations implementation. It takes its
 * method list from IterableMetaObject.INSTANCE and reports IterableMetaObject.type as its owner.
 * It also reports that receivers can be iterated and hands out their iterators through the same
 * operations object.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class IterableMetaDemux extends MetaObjectBase implements IMetaConstructorInvocationDemux,
	IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
	private final IterableOperations operations;
	private final List<IMetaMethod> methods;

	public IterableMetaDemux(IterableOperations operations) {
		this.operations = operations;
		methods = createMethodsList(0, IterableMetaObject.INSTANCE.getMethods());
	}

	@Override
	public G5TypeSpec owner() {
		return IterableMetaObject.type;
	}

	public List<? extends IMetaMethod> getMethods() {
		return methods;
	}

	/**
	 * The five cases line up in order with the five methods IterableMetaObject builds: Single,
	 * then the no-argument SingleOrDefault and FirstOrDefault, which go to the OrUndefined calls.
	 * The one-argument overloads receive args[0] cast to G5TypeSet and args[1] as the default
	 * value, and an unknown id throws IllegalStateException.
	 */
	public Object callMethodN(int methodId, Object receiver, Object[] args, IBslProcess process) {
		switch (methodId) {
			case 0:
				return operations.single(receiver);
			case 1:
				return operations.singleOrUndefined(receiver);
			case 2:
				return operations.singleOrDefault(receiver, (G5TypeSet) args[0], args[1]);
			case 3:
				return operations.firstOrUndefined(receiver);
			case 4:
				return operations.firstOrDefault(receiver, (G5TypeSet) args[0], args[1]);
		}
		throw new IllegalStateException(Integer.toString(methodId));
	}

	@Override
	public boolean hasIterator() {
		return true;
	}

	@Override
	public Iterator<?> iterator(Object receiver) {
		return operations.iterator(receiver);
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
