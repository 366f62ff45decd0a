/*
 * Resolves compile-time meta-objects for type specs and structure layouts for structural types.
 * Meta-object lookup tries the registry first, then the subclass hook findExtraMetaObject, and
 * finally builds one through MetaObjectRegistry.metaObjectOf. Layouts come from the provider given
 * at construction.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;
import com.e1c.g5rt.xbsl.api.ICompileEnvironment;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry;

public abstract class BaseCompileEnvironment implements ICompileEnvironment {

	private final IStructureLayoutProvider layoutProvider;

	protected BaseCompileEnvironment(IStructureLayoutProvider layoutProvider) {
		this.layoutProvider = layoutProvider;
	}

	/**
	 * A registry hit wins over the hook, so a subclass cannot replace an already registered
	 * meta-object through findExtraMetaObject.
	 */
	public ICompileTimeMetaObject getMetaObject(G5TypeSpec spec) {
		ICompileTimeMetaObject o = findRegisteredMetaObject(spec);
		if (o != null) {
			return o;
		}
		// try to find extra meta-object
		o = findExtraMetaObject(spec);
		if (o != null) {
			return o;
		}
		return MetaObjectRegistry.metaObjectOf(spec);
	}

	@Nullable
	protected ICompileTimeMetaObject findExtraMetaObject(G5TypeSpec spec) {
		return null;
	}

	@Nullable
	protected final IMetaObject findRegisteredMetaObject(G5TypeSpec spec) {
		return MetaObjectRegistry.getMetaObject(spec);
	}

	public IStructureLayout findLayout(IG5StructuralType type) {
		return layoutProvider.findLayout(type);
	}

}
