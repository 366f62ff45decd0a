/*
 * Routes runtime operations on version values to VersionOperations. Method calls, property reads
 * and construction arrive as numeric indices, and each switch maps an index to an engine call. The
 * constructor builds the method, property and constructor lists from VersionMeta.INSTANCE, so
 * every switch depends on the order in which VersionMeta declares its members. No property can be
 * written, because setPropertyN rejects every index.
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

public final class VersionDemux extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {
	private final List<IMetaMethod> methods;
	private final List<IMetaProperty> properties;
	private final List<IMetaConstructor> constructors;
	private final VersionOperations engine;

	public VersionDemux(VersionOperations engine) {
		this.engine  = engine;
		// These lists are derived once from the compile-time metadata and are then reused for
		// every dispatch this object handles.
		this.methods = this.createMethodsList(0, VersionMeta.INSTANCE.getMethods());
		this.properties = this.createPropertiesList(VersionMeta.INSTANCE);
		this.constructors = this.createConstructorList(VersionMeta.INSTANCE);
	}

	@Override
	public G5TypeSpec owner() {
		return VersionMeta.versionType;
	}

	public List<? extends IMetaMethod> getMethods() {
		return this.methods;
	}

	/**
	 * Indices follow VersionMeta.buildMethods: 0 is Presentation, answered by toDisplayString, and
	 * 1 is ToString. Neither case reads the arguments array.
	 */
	public Object callMethodN(int index, Object this$, Object[] arguments, final IBslProcess process) {
		switch (index) {
			case 0: return this.engine.toDisplayString(this$);
			case 1: return this.engine.toString(this$);
			default: throw new IllegalStateException(Integer.toString(index));
		}
	}

	public List<? extends IMetaProperty> getProperties() {
		return this.properties;
	}

	/**
	 * Indices follow VersionMeta.buildProperties: 0 reads Qualifier and 1 reads Segments. Any
	 * other index throws IllegalStateException.
	 */
	public Object getPropertyN(int index, Object this$, final IBslProcess process) {
		switch (index) {
			case 0:
				return this.engine.getQualifier(this$);
			case 1:
				return this.engine.getSegments(this$);
			default: throw new IllegalStateException(Integer.toString(index));
		}
	}

	/**
	 * There are no cases here, so every write attempt ends in an IllegalStateException carrying
	 * the index.
	 */
	public void setPropertyN(int index, Object this$, Object argument, IBslProcess process) {
		switch (index) {
			default: throw new IllegalStateException(Integer.toString(index));
		}
	}

	/**
	 * Only one constructor exists. For example, index 0 with arguments {"1.0"} becomes
	 * parseVersion("1.0"). A non-String argument fails the cast with ClassCastException.
	 */
	public Object create(IG5Type concreteOwnerType, int index, Object[] arguments, IBslProcess process) {
		switch (index) {
			case 0: return this.engine.parseVersion((String) arguments[0]);
			default: throw new IllegalStateException(Integer.toString(index));
		}
	}

	public List<? extends IMetaConstructor> getConstructors() {
		return this.constructors;
	}

	@Override
	public Collection getMetaConstructors() {
		return getConstructors();
	}

	@Override
	public Collection getPermanentMetaProperties() {
		return getProperties();
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getMethods();
	}
}
