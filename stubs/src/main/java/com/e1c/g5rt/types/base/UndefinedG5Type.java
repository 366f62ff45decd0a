/* Small working replacement of the outside class com.e1c.g5rt.types.base.UndefinedG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Undefined, whose only value is {@link UndefinedValue#INSTANCE}. It has no base types.
 */
public final class UndefinedG5Type extends G5TypeSpec {

    public static final QNames TYPE_NAME = QNames.create(StdBaseNs.STD, "Undefined", "Неопределено");

    public static final UndefinedG5Type INSTANCE = new UndefinedG5Type();

    /** The Undefined value; the same object as {@link UndefinedValue#INSTANCE}. */
    public static final Object VALUE_INSTANCE = UndefinedValue.INSTANCE;

    private UndefinedG5Type() {
        super(TYPE_NAME, "Undefined");
    }

    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.emptyTypeSet();
    }

    /** Undefined is what a call with no result gives, so it also stands where no value (Void) is expected. */
    @Override
    public boolean canBeAssignedTo(IG5Type other) {
        return other == VoidG5Type.INSTANCE || super.canBeAssignedTo(other);
    }

    @Override
    public Object getDefaultValue() {
        return UndefinedValue.INSTANCE;
    }

    /** The class of the Undefined value. */
    public static final class UndefinedValue {

        public static final UndefinedValue INSTANCE = new UndefinedValue();

        private UndefinedValue() {
        }

        @Override
        public String toString() {
            return "Undefined";
        }
    }
}
