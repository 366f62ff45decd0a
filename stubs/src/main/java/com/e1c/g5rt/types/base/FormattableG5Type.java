/* Small working replacement of the outside class com.e1c.g5rt.types.base.FormattableG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Formattable. Values presented by a format string.
 */
public final class FormattableG5Type extends G5TypeSpec {

    public static final FormattableG5Type INSTANCE = new FormattableG5Type();

    private FormattableG5Type() {
        super(QNames.create(StdBaseNs.STD, "Formattable", "Форматируемое"), "Formattable");
    }

    /** The set of this one type. */
    public static G5TypeSet typeSet() {
        return INSTANCE.asTypeSet();
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
