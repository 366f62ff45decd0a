/* Small working replacement of the outside class com.e1c.g5rt.types.base.ExceptionG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Exception. The base of all exceptions.
 */
public final class ExceptionG5Type extends G5TypeSpec {

    public static final ExceptionG5Type INSTANCE = new ExceptionG5Type();

    private ExceptionG5Type() {
        super(QNames.create(StdBaseNs.STD, "Exception", "Исключение"), "Exception");
    }

    @Override
    public boolean isFinal() {
        return false;
    }

    /** The set of this one type. */
    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }
}
