/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IModuleInstanceInterface, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * An instance of a module, bound to its owner object.
 */
public interface IModuleInstanceInterface {

    IModuleInterface getModule();

    /** The owner object ("this"), or null. */
    Object getOwner();

    IDebugInfoProvider getDebugInfoProvider();
}
