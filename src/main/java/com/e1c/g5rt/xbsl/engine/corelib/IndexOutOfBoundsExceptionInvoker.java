/*
 * Runtime constructor dispatcher for the IndexOutOfBoundsException script type. It uses the
 * constructor list derived from IndexOutOfBoundsExceptionMetaObject.INSTANCE and routes a
 * constructor index with its arguments to one of four factory methods. The index meanings follow
 * the meta object's build order: 0 none, 1 Description, 2 Cause, 3 Description then Cause.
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

public final class IndexOutOfBoundsExceptionInvoker extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

	// region Fields

	private final IndexOutOfBoundsExceptionFactory factory;

	// endregion

	// region Construction

	public IndexOutOfBoundsExceptionInvoker(IndexOutOfBoundsExceptionFactory factory) {
		this.factory = factory;
		// This list comes from the compile-time meta object, whose entry order defines the index
		// values handled in create.
		this.constructors = createConstructorList(IndexOutOfBoundsExceptionMetaObject.INSTANCE);
	}

	@Override
	public G5TypeSpec owner() {
		return IndexOutOfBoundsExceptionMetaObject.TYPE_SPEC;
	}

	// endregion

	// region IMetaConstructorInvocationDemux

	public Object create(IG5Type targetType, int ctorIdx, Object[] args, IBslProcess process) {
		// args carries exactly the parameters of the selected signature. A wrongly typed value
		// makes its cast throw ClassCastException, while a null is forwarded to the factory.
		switch(ctorIdx) {
			case 0: return factory.create();
			case 1: return factory.createWithMessage((String) args[0]);
			case 2: return factory.createWithCause((BslException) args[0]);
			case 3: return factory.createWithMessageAndCause((String) args[0], (BslException) args[1]);
			// Indices beyond the four known ones throw; for instance, -1 produces the message
			// "-1".
			default: throw new IllegalStateException(Integer.toString(ctorIdx));
		}
	}

	public List<? extends IMetaConstructor> getConstructors() {
		return constructors;
	}

	// endregion

	// region Members

	private final List<IMetaConstructor> constructors;

	// endregion

	@Override
	public Collection getMetaConstructors()
	{
		return getConstructors();
	}

}
