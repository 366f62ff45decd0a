/* Small working replacement of the outside class com.e1c.g5rt.core.debug.IRemoteCallerInfo, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

/**
 * Describes the remote client that started a debugged process; passed through to the debugger.
 */
public interface IRemoteCallerInfo {
}
