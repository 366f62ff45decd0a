/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IDebugInfoProvider, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * Supplies the debug information of a module.
 */
public interface IDebugInfoProvider {

    DebugInfo get();
}
