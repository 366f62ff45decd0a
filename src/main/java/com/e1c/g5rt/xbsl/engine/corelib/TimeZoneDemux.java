/*
 * Dispatches run-time calls on time-zone values by number. Each switch maps a method, property or
 * constructor number to one call on the injected TimeZoneOperations, passing along self, the cast
 * arguments or the process. The constructor builds the numbered lists once from the TimeZoneMeta
 * singleton, so the order of entries in TimeZoneMeta decides which case a member reaches. The
 * demux keeps no mutable state of its own: every result comes from operations, and any unknown
 * number ends in IllegalStateException.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

import org.threeten.bp.Instant;

public final class TimeZoneDemux extends MetaObjectBase implements
	IMetaConstructorInvocationDemux,
	IMetaMethodInvocationDemux,
	IMetaPropertyInvocationDemux {

	private final List<IMetaMethod> permanentMethods;
	private final List<IMetaMethod> staticMethods;
	private final List<IMetaProperty> permanentProperties;
	private final List<IMetaConstructor> constructors;
	/**
	 * All behaviour is delegated to this object; the demux only picks which of its methods to
	 * call.
	 */
	private final TimeZoneOperations operations;

	public TimeZoneDemux(TimeZoneOperations operations) {
		this.operations = operations;

		// Reading TimeZoneMeta.instance here forces that class to initialize, so its lists are
		// fully built before any of them is numbered.
		permanentMethods = createMethodsList(0, TimeZoneMeta.instance.getPermanentMethods());
		// static methods are numbered after the three permanent ones
		staticMethods = createMethodsList(3, TimeZoneMeta.instance.getStaticMethods());
		permanentProperties = createPropertiesList(TimeZoneMeta.instance);
		constructors = createConstructorList(TimeZoneMeta.instance);
	}

	@Override
	public G5TypeSpec owner() {
		// Returns the same type spec as TimeZoneMeta, so the compile-time and run-time halves
		// describe one type.
		return TimeZoneMeta.typeSpec;
	}

	public List<? extends IMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	public List<? extends IMetaMethod> getStaticMethods() {
		return staticMethods;
	}

	/**
	 * Numbers 0 to 2 are the permanent methods in TimeZoneMeta order (Offset, CurrentOffset,
	 * ToString) and 3 is the static Current. For example, a call to Offset arrives as 0 and is
	 * answered by getOffsetAt.
	 */
	public Object callMethodN(
		final int methodNumber,
		final Object self,
		final Object[] args,
		IBslProcess process) {
		switch (methodNumber) {
			case 0:
				// args[0] must be an Instant, the parameter type declared for Offset; any other
				// value fails the cast with ClassCastException.
				return operations.getOffsetAt(self, (Instant) args[0]);
			case 1:
				return operations.getCurrentOffset(self);
			case 2:
				return operations.toString(self);
			case 3:
				// No self is passed for the static method; getSystemZone receives only the
				// process.
				return operations.getSystemZone(process);
			default:
				// The message is just the number, so methodNumber 4 throws
				// IllegalStateException("4").
				throw new IllegalStateException(Integer.toString(methodNumber));
		}
	}

	public List<? extends IMetaProperty> getPermanentProperties() {
		return permanentProperties;
	}

	/**
	 * Only number 0 exists, the Name property, which is read through getZoneIdString.
	 */
	public Object getPropertyN(
		final int propertyNumber,
		final Object self,
		final IBslProcess process) {
		switch (propertyNumber) {
			case 0:
				return operations.getZoneIdString(self);
			default:
				throw new IllegalStateException(Integer.toString(propertyNumber));
		}
	}

	public void setPropertyN(
		final int propertyNumber,
		final Object self,
		final Object value,
		final IBslProcess process) {
		// Every number throws, so no property of a time zone can be assigned through this demux.
		throw new IllegalStateException(Integer.toString(propertyNumber));
	}

	/**
	 * Constructor 0 takes the single Name string declared in TimeZoneMeta and builds the zone with
	 * parseZone; the type argument is not consulted.
	 */
	public Object create(
		final IG5Type type,
		final int constructorNumber,
		final Object[] args,
		final IBslProcess frame) {
		switch (constructorNumber) {
			case 0:
				return operations.parseZone((String) args[0]);
			default:
				throw new IllegalStateException(Integer.toString(constructorNumber));
		}
	}

	public List<? extends IMetaConstructor> getConstructors() {
		return constructors;
	}

	/**
	 * The raw Collection overrides below hand back the same typed lists as the getters above.
	 */
	@Override
	public Collection getMetaConstructors() {
		return getConstructors();
	}

	@Override
	public Collection getPermanentMetaProperties() {
		return getPermanentProperties();
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}

	@Override
	public Collection getStaticMetaMethods() {
		return getStaticMethods();
	}
}
