/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.DebugInfo, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * The debug information of a module: its id for the debugger, the address-to-source table, a
 * checksum of its source and its name as written.
 */
public class DebugInfo {

    private final String debugModuleId;
    private final PositionTable positionTable;
    private final String checksum;
    private final String moduleNamePresentation;

    public DebugInfo(String debugModuleId, PositionTable positionTable, String checksum, String moduleNamePresentation) {
        this.debugModuleId = debugModuleId;
        this.positionTable = positionTable;
        this.checksum = checksum;
        this.moduleNamePresentation = moduleNamePresentation;
    }

    public String getDebugModuleId() {
        return debugModuleId;
    }

    public PositionTable getPositionTable() {
        return positionTable;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getModuleNamePresentation() {
        return moduleNamePresentation;
    }
}
