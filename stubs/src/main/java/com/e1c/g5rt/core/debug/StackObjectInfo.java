/* Small working replacement of the outside class com.e1c.g5rt.core.debug.StackObjectInfo, written from the engine's calls. */
package com.e1c.g5rt.core.debug;

import com.e1c.g5rt.core.lang.QNameInfo;

/**
 * A variable or child entry: its name, index (-1 for none), type, presentation, expandable object id (0 for a leaf)
 * and the counts of its indexed and named children.
 */
public class StackObjectInfo implements IStackObjectInfo {
    private final QNameInfo nameInfo;
    private final int index;
    private final String typeName;
    private final String presentation;
    private final int objectId;
    private final int indexedCount;
    private final int namedCount;

    public StackObjectInfo(QNameInfo nameInfo, int index, String typeName, String presentation, int objectId,
        int indexedCount, int namedCount) {
        this.nameInfo = nameInfo;
        this.index = index;
        this.typeName = typeName;
        this.presentation = presentation;
        this.objectId = objectId;
        this.indexedCount = indexedCount;
        this.namedCount = namedCount;
    }

    @Override
    public QNameInfo getNameInfo() {
        return nameInfo;
    }

    @Override
    public String toString() {
        return nameInfo + (index < 0 ? "" : "[" + index + "]") + ": " + typeName + " = " + presentation
            + (objectId == 0 ? "" : " #" + objectId + " (" + indexedCount + " indexed, " + namedCount + " named)");
    }
}
