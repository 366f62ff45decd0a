/*
 * Describes the undefined value for display. Its type is the undefined type singleton, its plain
 * text is the literal "undefined" and its debug string is empty. Its appended name is the
 * undefined type's name in the builder's alias.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.engine.corelib.DebugStringOperations;

public final class UndefinedValueHandler implements DebugStringOperations<UndefinedG5Type.UndefinedValue> {
    public static final UndefinedValueHandler INSTANCE = new UndefinedValueHandler();

    private UndefinedValueHandler() {
    }

    @Override
    public IG5Type getType(UndefinedG5Type.UndefinedValue object) {
        return UndefinedG5Type.INSTANCE;
    }

    @Override
    public String toString(UndefinedG5Type.UndefinedValue object) {
        return "undefined";
    }

    @Override
    public String getDebugString(UndefinedG5Type.UndefinedValue object) {
        return "";
    }

    @Override
    public void appendName(UndefinedG5Type.UndefinedValue object, IDebugStringBuilder sb) {
        sb.append(UndefinedG5Type.TYPE_NAME.getName(sb.getAlias()));
    }
}
