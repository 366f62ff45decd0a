/*
 * Routes script calls on collection values, identified by a numeric method id, to a
 * CollectionOperations implementation supplied at construction. Its method list is built from the
 * shared CollectionMetaObject instance, and it reports CollectionMetaObject's type spec as its
 * owner. It therefore answers for the same type as that object while delegating the actual work.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class CollectionMetaObject2 extends MetaObjectBase implements IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
	private final List<IMetaMethod> methods;
	private final CollectionOperations operations;

	public CollectionMetaObject2(CollectionOperations operations) {
		this.operations = operations;
		this.methods = this.createMethodsList(0, CollectionMetaObject.instance.getMethods());
	}

	@Override
	public G5TypeSpec owner() {
		return CollectionMetaObject.typeSpec;
	}

	public List<? extends IMetaMethod> getMethods() {
		return this.methods;
	}

	/**
	 * Each id selects one operation, and clearItems yields null because it returns nothing. Ids 2,
	 * 4 and 5 cast args[0] to IG5Iterable and fail with ClassCastException on anything else. The
	 * raw CollectionOperations type lets receiver and arguments pass unchecked, and process is not
	 * used.
	 */
	public Object callMethodN(int methodId, Object receiver, Object[] args, IBslProcess process) {
		switch (methodId) {
			case 0:
				operations.clearItems(receiver);
				return null;
			case 1:
				return operations.addItem(receiver, args[0]);
			case 2:
				return operations.addAllItems(receiver, (IG5Iterable<?>) args[0]);
			case 3:
				return operations.removeItem(receiver, args[0]);
			case 4:
				return operations.removeAllItems(receiver, (IG5Iterable<?>) args[0]);
			case 5:
				return operations.retainAllItems(receiver, (IG5Iterable<?>) args[0]);

		}
		// Any id outside 0 to 5 ends here, with the id as the message.
		throw new IllegalStateException(Integer.toString(methodId));
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getMethods();
	}

}
