/*
 * Module-level access to a module's compiled image, its instance for a given owner (possibly
 * null), its meta methods by index, and its literals by index through a loader.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IModuleInterface;
import com.e1c.g5rt.xbsl.engine.image.CompiledModule;

public interface ModuleContext2 extends IModuleInterface {

	ModuleInstanceAdapter getModuleInstance(@Nullable Object owner);

	CompiledModule getImage();

	IMetaMethod getMetaMethod(int i);

	Object loadLiteral(int i, ILiteralLoader loader);
}
