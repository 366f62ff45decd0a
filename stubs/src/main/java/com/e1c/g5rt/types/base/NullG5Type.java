/* Small working replacement of the outside class com.e1c.g5rt.types.base.NullG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Null, whose only value is {@link NullValue#INSTANCE}, a singleton type; its base is Object.
 */
public final class NullG5Type extends G5SingletonType {

    public static final NullG5Type INSTANCE = new NullG5Type();

    private NullG5Type() {
        super(QNames.create(StdBaseNs.STD, "Null", "Null"), "Null");
    }

    @Override
    public Object getDefaultValue() {
        return NullValue.INSTANCE;
    }

    /** The class of the Null value. */
    public static final class NullValue {

        public static final NullValue INSTANCE = new NullValue();

        private NullValue() {
        }

        @Override
        public String toString() {
            return "Null";
        }
    }
}
