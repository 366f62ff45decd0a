/*
 * Dispatches runtime method calls on formattable values to FormattableOperations. The method list
 * comes from FormattableMetaObject's compile-time methods, and callMethodN maps a position in that
 * list to an engine call. The two must therefore stay in the same order.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class TypeResolveDemux extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {
	private final List<IMetaMethod> methods;
	private final FormattableOperations engine;

	public TypeResolveDemux(FormattableOperations engine) {
		this.engine  = engine;
		// The runtime list is derived from the compile-time metadata, so the runtime indices line
		// up with the declared method positions.
		this.methods = this.createMethodsList(0, FormattableMetaObject.instance.getMethods());
	}

	@Override
	public G5TypeSpec owner() {
		return FormattableMetaObject.typeSpec;
	}

	public List<? extends IMetaMethod> getMethods() {
		return this.methods;
	}

	/**
	 * Index 0 is the only case handled; it casts the first argument to String and passes it to
	 * engine.convert. A non-String argument fails with ClassCastException, and any other index
	 * throws IllegalStateException naming that index.
	 */
	public Object callMethodN(int index, Object this$, Object[] arguments, final IBslProcess process) {
		switch (index) {
			case 0: return this.engine.convert(this$, (String) arguments[0], process);
			default: throw new IllegalStateException(Integer.toString(index));
		}
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
