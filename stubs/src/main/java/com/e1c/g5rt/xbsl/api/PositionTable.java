/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.PositionTable, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * The source position of each command address of a module (packed by {@link PositionHelper}).
 */
public class PositionTable {

    private final long[] positions;

    public PositionTable(long[] positions) {
        this.positions = positions.clone();
    }

    public long getPositionByAddr(int addr) {
        return positions[addr];
    }

    /** The first address of a source line, or -1 when the line has no code. */
    public int getAddrByLine(int line) {
        for (int addr = 0; addr < positions.length; addr++) {
            if (PositionHelper.getLine(positions[addr]) == line) {
                return addr;
            }
        }
        return -1;
    }

    /** The first address after {@code addr} on another line, or -1 when there is none. */
    public int getNextLineAddr(int addr) {
        int line = PositionHelper.getLine(positions[addr]);
        for (int next = addr + 1; next < positions.length; next++) {
            if (PositionHelper.getLine(positions[next]) != line) {
                return next;
            }
        }
        return -1;
    }

    public boolean isEmptyLine(int line) {
        return getAddrByLine(line) == -1;
    }
}
