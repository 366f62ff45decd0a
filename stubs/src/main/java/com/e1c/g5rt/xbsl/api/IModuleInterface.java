/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IModuleInterface, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import java.util.Map;

/**
 * A loaded module.
 */
public interface IModuleInterface {

    ModuleName getModuleName();

    /** The object types the module declares and their meta objects. */
    Map<IBslModuleType, IBslObjectMetaObject> getObjectsMetaObjects();
}
