/*
 * Dispatches run-time method calls on the Undefined value by number to the injected
 * DebugStringOperations, and routes its debug output there too. The three numbers follow the entry
 * order of UndefinedMeta, which the constructor builds into the list. Any other number throws
 * IllegalStateException carrying that number.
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

public final class UndefinedDemux extends MetaObjectBase implements
	IMetaConstructorInvocationDemux,
	IMetaMethodInvocationDemux,
	IMetaPropertyInvocationDemux {

	private final List<IMetaMethod> permanentMethods;
	private final DebugStringOperations operations;

	public UndefinedDemux(DebugStringOperations operations) {
		this.operations = operations;

		// Numbered from 0 in UndefinedMeta order; there is no static list to offset.
		permanentMethods = createMethodsList(0, UndefinedMeta.instance.getPermanentMethods());
	}

	@Override
	public G5TypeSpec owner() {
		return UndefinedMeta.typeSpec;
	}

	public List<? extends IMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	public Object callMethodN(
		final int methodNumber,
		final Object self,
		final Object[] args,
		final IBslProcess process) {
		// 0 is GetType and 1 is ToString; 2 is Presentation, which is answered by getDebugString
		// rather than toString.
		switch (methodNumber) {
			case 0:
				return operations.getType(self);
			case 1:
				return operations.toString(self);
			case 2:
				return operations.getDebugString(self);
			default:
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	@Override
	public void writeDebugString(Object self,
		IDebugStringBuilder builder,
		IBslProcess process) {
		// Undefined appears in debug output as its name appended to the builder.
		operations.appendName(self, builder);
	}

	@Override
	public boolean hasCustomDebugString() {
		// Always true, paired with the writeDebugString override above.
		return true;
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}
}
