/*
 * Holds one value as an IndexAccessor: the plain getter and setter and the index accessors read
 * and write the same field, and the process argument is not used.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class TypedValueSlot implements IndexAccessor {

    /**
     * Starts as the Undefined value, so a read before any write returns Undefined rather than
     * null.
     */
    private Object value = UndefinedG5Type.VALUE_INSTANCE;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getIndexValue(IBslProcess process) {
        return value;
    }

    @Override
    public void setIndexValue(Object value, IBslProcess process) {
        this.value = value;
    }

    public List<IG5Type> emptyTypes() {
        return Collections.emptyList();
    }

    /**
     * Reports writable: setIndexValue stores the value.
     */
    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public Collection getTypes() {
        // The slot reports no types, returned as the empty list from emptyTypes.
        return emptyTypes();
    }
    
}
