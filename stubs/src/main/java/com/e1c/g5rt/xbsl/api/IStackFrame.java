/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IStackFrame, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;

import java.util.Map;

/**
 * A frame of the script call stack.
 */
public interface IStackFrame {

    /** The object types declared in the frame's module and their meta objects. */
    Map<IBslModuleType, IBslObjectMetaObject> getObjectsMetaObjects();

    IRuntimeEnvironment getEnvironment();

    /** The type of the module's owner object, or null. */
    IG5Type getOwnerType();

    IBslProcess getBslProcess();

    IModuleInstanceInterface getModuleInstance();
}
