/*
 * Dispatches run-time calls on type values. callMethodN and getPropertyN turn a member number into
 * one call on the injected TypeOperations, passing self, the cast argument and, where needed, the
 * process. Numbers come from the list built in the constructor from the TypeMeta singleton, so the
 * order of entries in TypeMeta decides which case runs. Debug output is also delegated, writing
 * the type's signature.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class TypeDemux extends MetaObjectBase implements
	IMetaConstructorInvocationDemux,
	IMetaMethodInvocationDemux,
	IMetaPropertyInvocationDemux {

	private final List<IMetaMethod> permanentMethods;
	private final List<IMetaProperty> permanentProperties;
	private final TypeOperations operations;

	public TypeDemux(TypeOperations operations) {
		this.operations = operations;

		// TypeMeta declares no static methods, so only the permanent list is numbered, starting at
		// 0.
		permanentMethods = createMethodsList(0, TypeMeta.instance.getPermanentMethods());
		permanentProperties = createPropertiesList(TypeMeta.instance);
	}

	@Override
	public G5TypeSpec owner() {
		return TypeMeta.typeSpec;
	}

	public List<? extends IMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	public Object callMethodN(
		final int methodNumber,
		final Object self,
		final Object[] args,
		final IBslProcess process) {
		switch (methodNumber) {
			case 0:
				// args[0] is passed uncast because CanBeAssignedTo accepts either a Type or a
				// readable collection of Types.
				return operations.isAssignable(self, args[0]);
			case 1:
				// Cases 1 and 2 are the two CreateInstance overloads. An array argument arrives as
				// 1 and reaches instantiate; a map keyed by String arrives as 2 and reaches
				// instantiateWithMap. Either cast throws ClassCastException if args[0] is of the
				// other kind.
				return operations.instantiate(self, (IG5ReadableArray) args[0],
					process);
			case 2:
				return operations.instantiateWithMap(self, (IG5ReadableMap) args[0], process);
			case 3:
				return operations.getProperties(self, process);
			case 4:
				return operations.getPropertyByName(self, (String) args[0], process);
			case 5:
				// Case 5 is Presentation (the name in the process's alias) and case 6 is ToString
				// (the English signature) in TypeMeta order; keep the mapping by number, not by
				// name.
				return operations.getTypeName(self, process);
			case 6:
				return operations.getTypeSignature(self, process);
			default:
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	public List<? extends IMetaProperty> getPermanentProperties() {
		return permanentProperties;
	}

	public Object getPropertyN(
		final int propertyNumber,
		final Object self,
		final IBslProcess process) {
		switch (propertyNumber) {
			case 0:
				// Number 0 is BaseTypes, returned as an array of Types.
				return operations.getBaseTypesArray(self);
			default:
				throw new IllegalStateException(Integer.toString(propertyNumber));
		}
	}

	public void setPropertyN(
		final int propertyNumber,
		final Object self,
		final Object value,
		final IBslProcess process) {
		// Always throws, so BaseTypes cannot be assigned through this demux.
		throw new IllegalStateException(Integer.toString(propertyNumber));
	}

	@Override
	public void writeDebugString(Object self,
		IDebugStringBuilder builder,
		IBslProcess process) {
		// The debug view of a type is its signature, appended straight into the builder.
		operations.appendSignature(self, builder);
	}

	@Override
	public boolean hasCustomDebugString() {
		// Always true for this type, alongside the writeDebugString override above.
		return true;
	}

	@Override
	public Collection getPermanentMetaProperties() {
		return getPermanentProperties();
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}
}
