/*
 * Compile-time description of the IllegalStateException script type, exposed through one shared
 * instance. It declares four constructor signatures that the invoker converts into its runtime
 * list. In index order they are: no parameters, Description as String, Cause as Exception, and
 * Description then Cause.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateExceptionG5Type;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class IllegalStateExceptionMetaObject extends CompileMetaObjectBase {

	// region Metadata
	
	public static final G5TypeSpec TYPE_SPEC = IllegalStateExceptionG5Type.INSTANCE;
	
	/**
	 * This line must remain after TYPE_SPEC. Building INSTANCE runs buildConstructors, which reads
	 * TYPE_SPEC, and with the order reversed that field would still be null at that point.
	 */
	public static final IllegalStateExceptionMetaObject INSTANCE = new IllegalStateExceptionMetaObject();
	
	// endregion
	
	// region Construction
	
	private IllegalStateExceptionMetaObject() {
	}
	
	@Override
	public G5TypeSpec owner() {
		return TYPE_SPEC;
	}
	
	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}
	
	// endregion
	
	// region Members
	
	private final List<CompileTimeMetaConstructor> constructors = buildConstructors();
	/**
	 * For each parameter, an entry gives its accepted type set, a two-spelling name pair, a
	 * value-array element (null in every case here) and an empty set, followed by one trailing
	 * empty set. The zero-parameter form passes only the type and the trailing set. List position
	 * equals the ctorIdx used by IllegalStateExceptionInvoker.create, so entries cannot be
	 * reordered independently of that switch.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors() {
		// The result is an immutable Guava list, so getConstructors hands out a list nobody can
		// modify. The size hint of 4 matches the four adds but only affects presizing.
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(4)
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) }, new String[][] { {"Description", "Описание"} }, new Object[] { null }, new Set[] { Collections.emptySet()}, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { ExceptionG5Type.INSTANCE }) }, new String[][] { {"Cause", "Причина"} }, new Object[] { null }, new Set[] { Collections.emptySet()}, Collections.emptySet()))
				.add(CompileTimeMetaConstructor.ctor(TYPE_SPEC, new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), G5TypeSet.typeSet(new IG5Type[] { ExceptionG5Type.INSTANCE }) }, new String[][] { {"Description", "Описание"}, {"Cause", "Причина"} }, new Object[] { null, null }, new Set[] { Collections.emptySet(), Collections.emptySet() }, Collections.emptySet()))
				.build();
	}

	// endregion

	@Override
	public Collection getMetaConstructors()
	{
		return getConstructors();
	}
	
}
