/*
 * Supplies a runtime environment with fixed defaults on top of the compile environment, covering
 * object types, meta-objects, type specs by name and extended structure layouts. Type and
 * meta-object lookups try built-in sources first and then protected hooks that return null here,
 * so subclasses extend resolution by overriding findExtraType and findFallbackMetaObject. Name
 * lookups go to the type spec provider. The layout provider is both handed to the base class and
 * used directly.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IAttachedObjects;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry;
import com.e1c.g5rt.xbsl.engine.runtime.BslPropertyObject;
import com.e1c.g5rt.xbsl.engine.runtime.MetaObjectList;
import com.e1c.g5rt.xbsl.engine.runtime.ObjectList;

import java.util.Collection;

import org.threeten.bp.ZoneId;

public class DefaultRuntimeEnvironment extends BaseCompileEnvironment implements IRuntimeEnvironment {

	protected final ITypeSpecByNameProvider typeSpecProvider;

	protected final IStructureLayoutExProvider layoutExProvider;

	/*
	 * Construction
	 */

	public DefaultRuntimeEnvironment(ITypeSpecByNameProvider typeSpecProvider, IStructureLayoutExProvider layoutExProvider) {
		super(layoutExProvider);
		this.typeSpecProvider = typeSpecProvider;
		this.layoutExProvider = layoutExProvider;
	}

	/*
	 * API
	 */

	@Override
	public final IG5Type getType(Object o) {
		// Resolution order is the built-in type of the object, then the findExtraType hook, then
		// the type carried by a BslPropertyObject; anything else, including null, raises
		// IllegalArgumentException carrying the object's text.
		IG5Type type = G5Types.tryGetTypeFromObject(o);
		if (type != null) {
			return type;
		}
		// try to find extra type
		type = findExtraType(o);
		if (type != null) {
			return type;
		}
		if (o instanceof BslPropertyObject) {
			return ((BslPropertyObject) o).getObjectType();
		}
		throw new IllegalArgumentException(o != null ? o.toString() : "null");
	}

	@Override
	public IMetaObject getMetaObject(G5TypeSpec spec) {
		IMetaObject o = findRegisteredMetaObject(spec);
		if (o != null) {
			return o;
		}
		// try find fallback meta-object
		o = findFallbackMetaObject(spec);
		if (o != null) {
			return o;
		}
		return MetaObjectRegistry.metaObjectOf(spec);
	}

	/*
	 * Customization
	 */

	protected IG5Type findExtraType(Object o) {
		return null;
	}

	@Nullable
	protected IMetaObject findFallbackMetaObject(G5TypeSpec spec) {
		return null;
	}

	/*
	 * Defaults
	 */

	@Override
	public ZoneId getTimeZone() {
		return ZoneId.systemDefault();
	}

	@Override
	public LangAlias getDefaultAlias() {
		return LangAlias.DEFAULT;
	}

	@Override
	public BslException wrapException(RuntimeException ex, IBslProcess p) {
		return null;
	}

	@Override
	public IAttachedObjects<IMetaObject> getGlobalContext() {
		// Builds a new list instance on each call, as getGlobalContextValues does for values.
		return new MetaObjectList();
	}

	@Override
	public IAttachedObjects<Object> getGlobalContextValues() {
		return new ObjectList();
	}

	@Override
	public ILiteralLoader getLiteralLoader() {
		return ILiteralLoader.EMPTY;
	}

	/*
	 * Internals
	 */

	@Override
	public G5TypeSpec findByQName(QName qName) {
		return typeSpecProvider.findByQName(qName);
	}

	@Override
	public Collection<G5TypeSpec> findByName(Name name) {
		return typeSpecProvider.findByName(name);
	}

	@Override
	public IStructureLayoutEx findLayout(IG5StructuralType type) {
		// Narrows the base result to the extended layout type; the same provider was passed to the
		// base constructor.
		return layoutExProvider.findLayout(type);
	}

}
