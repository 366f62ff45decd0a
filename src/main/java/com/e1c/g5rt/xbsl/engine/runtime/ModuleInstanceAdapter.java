/*
 * Lets an implementor supply only getInnerModule; getModule then returns that ModuleContext2 as
 * the module interface.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IModuleInstanceInterface;
import com.e1c.g5rt.xbsl.api.IModuleInterface;

public interface ModuleInstanceAdapter
        extends IModuleInstanceInterface
{
	ModuleContext2 getInnerModule();

	@Override
	default IModuleInterface getModule()
	{
		return getInnerModule();
	}

}
