/* Small working replacement of the outside class com.e1c.g5rt.core.debug.IStackObjectInfo, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

import com.e1c.g5rt.core.lang.QNameInfo;

/**
 * A variable or child entry shown to the debugger.
 */
public interface IStackObjectInfo {
    QNameInfo getNameInfo();
}
