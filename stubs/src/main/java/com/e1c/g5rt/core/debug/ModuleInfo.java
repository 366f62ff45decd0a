/* Small working replacement of the outside class com.e1c.g5rt.core.debug.ModuleInfo, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

import com.e1c.g5rt.core.lang.QNameInfo;

/**
 * The module of a debugged frame: debug module id, name and source checksum.
 */
public class ModuleInfo {
    private final String debugModuleId;
    private final QNameInfo moduleName;
    private final String checksum;

    public ModuleInfo(String debugModuleId, QNameInfo moduleName, String checksum) {
        this.debugModuleId = debugModuleId;
        this.moduleName = moduleName;
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        return moduleName + " [" + debugModuleId + ", " + checksum + "]";
    }
}
